/*
 * Binds SearchFragment's own views from its inflated root and routes taps on four views to the
 * fragment's onViewClicked, on top of what RecyclerFragment_ViewBinding binds. The constructor
 * runs on the UI thread with the fragment and its root view. It first lets the superclass bind its
 * part, then writes six typed view fields straight onto the fragment and keeps its own references
 * to the four click targets. unbind undoes this in reverse, clearing fragment fields and listeners
 * before the superclass releases its bindings, and a second call throws.
 */
package ting.shu.reader.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ting.shu.reader.R;
import ting.shu.reader.common.view.RecyclerFragment_ViewBinding;

public class SearchFragment_ViewBinding extends RecyclerFragment_ViewBinding {
    /**
     * Separate from any target the superclass keeps; non-null means the bindings are live, and
     * unbind uses it as its already-cleared check.
     */
    public SearchFragment target2;


    /**
     * Kept only so unbind can detach the click listeners, since the fragment has no fields for
     * these four views.
     */
    public View llytGoWebSearchView;
    public View ivGoWebSearchView;
    public View ivBackWebSearchView;
    public View tvWebSearchTipView;

    @UiThread
    public SearchFragment_ViewBinding(final SearchFragment fragment, View source) {
        // The superclass binds first, so its fields are set before this subclass adds its own.
        super(fragment, source);
        this.target2 = fragment;

        // Each lookup throws, naming the field, if the id is absent or the view has another type,
        // so a layout mismatch shows up at bind time rather than as a null later.
        fragment.rlytNativeSearch = Utils.findRequiredViewAsType(source, R.id.rlyt_native_search, "field 'rlytNativeSearch'", RelativeLayout.class);
        fragment.llytWebSearch = Utils.findRequiredViewAsType(source, R.id.llyt_web_search, "field 'llytWebSearch'", LinearLayout.class);
        fragment.llytRoot = Utils.findRequiredViewAsType(source, R.id.llyt_root, "field 'llytRoot'", LinearLayout.class);
        fragment.mRefreshLayoutWeb = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout2, "field 'mRefreshLayoutWeb'", SwipeRefreshLayout.class);
        fragment.ivWebGoDetail = Utils.findRequiredViewAsType(source, R.id.iv_web_go_detail, "field 'ivWebGoDetail'", ImageView.class);
        fragment.tvWebGoDetail = Utils.findRequiredViewAsType(source, R.id.tv_web_go_detail, "field 'tvWebGoDetail'", TextView.class);

        // The description names the handler so a missing view produces a readable error.
        llytGoWebSearchView = Utils.findRequiredView(source, R.id.llyt_go_web_search, "method 'onViewClicked'");
        // All four views share one handler, and the fragment tells them apart by the id of the
        // view passed in; the debouncing listener drops rapid repeat taps.
        llytGoWebSearchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onViewClicked(v);
            }
        });

        ivGoWebSearchView = Utils.findRequiredView(source, R.id.iv_go_web_search, "method 'onViewClicked'");
        ivGoWebSearchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onViewClicked(v);
            }
        });

        ivBackWebSearchView = Utils.findRequiredView(source, R.id.iv_back_web_search, "method 'onViewClicked'");
        ivBackWebSearchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onViewClicked(v);
            }
        });

        tvWebSearchTipView = Utils.findRequiredView(source, R.id.tv_web_search_tip, "method 'onViewClicked'");
        tvWebSearchTipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onViewClicked(v);
            }
        });

    }

    @Override
    public void unbind() {
        SearchFragment target = target2;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so that any later unbind call hits the check above and throws.
        target2 = null;


        target.rlytNativeSearch = null;
        target.llytWebSearch = null;
        target.llytRoot = null;
        target.mRefreshLayoutWeb = null;
        target.ivWebGoDetail = null;
        target.tvWebGoDetail = null;


        // The listener is removed before the reference is dropped, so the view no longer holds the
        // anonymous listener and, through it, the fragment.
        llytGoWebSearchView.setOnClickListener(null);
        llytGoWebSearchView = null;

        ivGoWebSearchView.setOnClickListener(null);
        ivGoWebSearchView = null;

        ivBackWebSearchView.setOnClickListener(null);
        ivBackWebSearchView = null;

        tvWebSearchTipView.setOnClickListener(null);
        tvWebSearchTipView = null;


        // The superclass is released last, the reverse of the constructor's order.
        super.unbind();
    }
}
