/*
 * Serves ViewPager pages from a SparseArray whose keys are page positions. getItem looks pages up
 * by key and getCount returns the size, so the keys must run from 0 to count minus 1 without gaps.
 * getItemId and getItemPosition read the same array, so the caller can replace fragments and then
 * call notifyDataSetChanged.
 */
package ting.shu.reader.adapters;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import ting.shu.reader.common.view.BaseFragment;

/**
 * Pages of a ViewPager, one fragment each. Pages get setUserVisibleHint (they load when shown).
 * When the set of fragments is replaced, the old ones are dropped, not put back at their positions.
 */
public class MyViewPagerAdapter extends FragmentPagerAdapter {
    public SparseArray<BaseFragment> fragments;

    public MyViewPagerAdapter(FragmentManager fm, SparseArray<BaseFragment> fragments) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // A fragment that a pager has added, also one the system restored, keeps its id in its tag.
        String tag = fragments.get(position).getTag();
        // FragmentPagerAdapter tags its fragments "android:switcher:<viewId>:<itemId>", so the
        // text after the last colon is the id used before: "android:switcher:7:3" gives 3. Reusing
        // it lets a restored fragment be found again.
        if (tag != null && tag.startsWith("android:switcher:")) return Long.parseLong(tag.substring(tag.lastIndexOf(':') + 1));
        // A fragment that has never been added has no such tag, so its identity hash becomes its
        // id.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = fragments.indexOfValue((BaseFragment) object);
        // A fragment no longer in the array reports POSITION_NONE so the pager removes it, and any
        // other fragment reports its key as its position.
        return index < 0 ? POSITION_NONE : fragments.keyAt(index);
    }
}
