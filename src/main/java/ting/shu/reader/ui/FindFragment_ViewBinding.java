/*
 * Binds FindFragment's view fields from the inflated layout and sends clicks on the retry,
 * website, search and answer views to onViewClicked. The constructor must run before the fragment
 * touches its views. unbind nulls the same fields, removes the listeners and may be called only
 * once.
 */
package ting.shu.reader.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;

import ting.shu.reader.R;

public class FindFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null and uses that state to reject a second call.
     */
    public FindFragment target;

    public View tvRetryView;
    public View tvWebsiteView;
    public View searchView;
    public View dialogView;

    @UiThread
    public FindFragment_ViewBinding(final FindFragment target, View source) {
        this.target = target;

        target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", XTabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        // The retry view is type-checked but not stored on the target; only its click is wired.
        View view = Utils.findRequiredView(source, R.id.tv_retry, "field 'tvRetry' and method 'onViewClicked'");
        Utils.castView(view, R.id.tv_retry, "field 'tvRetry'", TextView.class);
        tvRetryView = view;
        // The debouncing listener drops a click that arrives while a previous one is still being
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llytEmpty = Utils.findRequiredViewAsType(source, R.id.llyt_empty, "field 'llytEmpty'", LinearLayout.class);
        target.pbAll = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbAll'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.tv_website, "field 'tvWebsite' and method 'onViewClicked'");
        target.tvWebsite = Utils.castView(view, R.id.tv_website, "field 'tvWebsite'", TextView.class);
        tvWebsiteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Search and answer have no target field, so they are kept here only so unbind can detach
        // their listeners.
        view = Utils.findRequiredView(source, R.id.btn_search, "method 'onViewClicked'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_answer, "method 'onViewClicked'");
        dialogView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FindFragment target = this.target;
        // A second unbind finds target already null and fails fast instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tablayout = null;
        target.viewpager = null;
        target.llytEmpty = null;
        target.pbAll = null;
        target.tvWebsite = null;

        // Removing each listener stops the views from keeping the anonymous listeners, and through
        // them the fragment, reachable after unbind.
        tvRetryView.setOnClickListener(null);
        tvRetryView = null;
        tvWebsiteView.setOnClickListener(null);
        tvWebsiteView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        dialogView.setOnClickListener(null);
        dialogView = null;
    }
}
