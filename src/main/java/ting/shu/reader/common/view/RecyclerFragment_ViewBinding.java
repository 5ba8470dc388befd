/*
 * Fills RecyclerFragment's six view fields from the given root view, and clears them again in
 * unbind.
 */
package ting.shu.reader.common.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ting.shu.reader.R;

public class RecyclerFragment_ViewBinding implements Unbinder {
    public RecyclerFragment target;

    @UiThread
    public RecyclerFragment_ViewBinding(RecyclerFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if an id is missing from the layout or
        // the view has a different type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rfl, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.llytError = Utils.findRequiredViewAsType(source, R.id.llyt_error, "field 'llytError'", LinearLayout.class);
        target.tvGoOriginWeb = Utils.findRequiredViewAsType(source, R.id.tv_canot_search, "field 'tvGoOriginWeb'", TextView.class);
        target.tvRetry = Utils.findRequiredViewAsType(source, R.id.tv_retry, "field 'tvRetry'", TextView.class);
        target.tvChangeWeb = Utils.findRequiredViewAsType(source, R.id.tv_change_web, "field 'tvChangeWeb'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecyclerFragment target = this.target;
        // A second unbind throws because target is cleared on the first call; once the view fields
        // are cleared, getLayoutManager and getAdapter return null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.llytError = null;
        target.tvGoOriginWeb = null;
        target.tvRetry = null;
        target.tvChangeWeb = null;
    }
}
