// Stand-in for the XTabLayout library (com.androidkun.xtablayout), which no registry serves.
// Written from the app's own calls only; it hands on to Material's TabLayout.
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * A Material TabLayout. What the app calls comes from it: newTab(), addTab(tab) and
 * addTab(tab, select), getTabCount(), getTabAt(i), removeAllTabs(), setupWithViewPager(pager),
 * and XTabLayout.Tab (setText/getText/select) and XTabLayout.OnTabSelectedListener.
 */
public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    /**
     * The library's own XML attributes are not read here; styling comes from Material's TabLayout.
     */
    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
