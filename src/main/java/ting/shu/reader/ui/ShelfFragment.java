/*
 * Hosts a two-page shelf screen: a tab layout over a ViewPager with a collect page at position 0
 * and a history page at position 1. initView builds the titles, the page fragments and the
 * adapter. A page listener records the selected position, which the clear button reads to choose
 * which confirmation dialog to show. Page titles come from the titles list by position, so its
 * order must match the keys put into fragments.
 */
package ting.shu.reader.ui;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;

import ting.shu.reader.BasePresenter;
import ting.shu.reader.DeleteAllHistoryListener;
import ting.shu.reader.R;
import ting.shu.reader.Preconditions;
import ting.shu.reader.StringHelper;
import ting.shu.reader.adapters.MyViewPagerAdapter;
import ting.shu.reader.common.view.BaseFragment;

public class ShelfFragment extends BaseFragment {



    /**
     * Kept so the clear button can hand this page to its delete-all listener.
     */
    public HistoryFragment historyFragment;
    public CollectFragment collectFragment;
    public ShelfPagerAdapter pagerAdapter;
    @BindView(R.id.tablayout)
    public XTabLayout tablayout;
    @BindView(R.id.viewpager)
    public ViewPager viewpager;



    /**
     * Keyed by page position, in the same order as titles.
     */
    public SparseArray<BaseFragment> fragments= new SparseArray<>();
    public List<String> titles= new ArrayList<>();


    /**
     * Tracks the selected page; it starts at 0, the collect page, until onPageSelected changes it.
     */
    public int currentPosition=0;




    @Override
    public BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_shelf;
    }


    @Override
    public void initView(Bundle savedInstanceState) {



        // Index 0 of titles must stay the title for the page put at key 0 below.
        titles.add("书架");
        XTabLayout.Wwwwwwwwwwwwwwwwwwwwwwwwwwwww shelfTab =tablayout.Wwwwwwwwwwwwwwwwwwwwwwwwww();
        shelfTab.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww=("书架");
        shelfTab.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
        tablayout.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(shelfTab,
                tablayout.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww.isEmpty());


        titles.add("历史");
        XTabLayout.Wwwwwwwwwwwwwwwwwwwwwwwwwwwww historyTab =tablayout.Wwwwwwwwwwwwwwwwwwwwwwwwww();
        historyTab.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww=("历史");
        historyTab.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
        tablayout.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(historyTab,
                tablayout.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww.isEmpty());


        collectFragment= new CollectFragment();
        fragments.put(0,collectFragment);
        historyFragment= new HistoryFragment();
        fragments.put(1,historyFragment);


        pagerAdapter = new ShelfPagerAdapter(getChildFragmentManager(),fragments,null);


        // A limit above the page count keeps both pages alive while switching.
        viewpager.setOffscreenPageLimit(5);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition=position;


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



        // The page listener is added before the adapter is set, and the tab layout is linked only
        // once the adapter exists.
        viewpager.setAdapter(pagerAdapter);
        tablayout.setupWithViewPager(viewpager);

    }





    @OnClick({R.id.search_view, R.id.clear_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_view:
                Preconditions.openBook(context,"",true);
                break;
            case R.id.clear_view:

                // Each case ends in its own break, so only the dialog for the current page
                // appears; if that page fragment is null, nothing is shown.
                if(currentPosition==0 && collectFragment != null) {
                    // The dialog uses the page fragment's context; confirming runs the clear
                    // listener for that fragment, and cancelling just closes the dialog.
                    new AlertDialog.Builder(collectFragment.context)
                            .setTitle("删除全部收藏？")
                            .setPositiveButton("确定", new CollectClearListener(collectFragment))
                            .setNegativeButton("取消", null)
                            .create()
                            .show();

                    break;
                }

                if(currentPosition==1 && historyFragment != null) {
                    new AlertDialog.Builder(historyFragment.context)
                            .setTitle("删除全部历史记录？")
                            .setPositiveButton("确定", new DeleteAllHistoryListener(historyFragment))
                            .setNegativeButton("取消", null)
                            .create()
                            .show();

                    break;
                }
                break;
        }
    }



    public class ShelfPagerAdapter extends MyViewPagerAdapter {
        public ShelfPagerAdapter(FragmentManager fm, SparseArray<BaseFragment> fg, StringHelper stringHelper) {
            super(fm,fg);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Looks up the outer fragment's titles by position, so positions 0 and 1 give the two
            // titles added in initView.
            return titles.get(position);
        }
    }


}
