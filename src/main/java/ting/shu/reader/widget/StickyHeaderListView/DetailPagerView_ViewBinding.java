/*
 * Connects a DetailPagerView to its inflated layout by looking up each child by id and storing it
 * in the target's public fields. Taps on the three clickable containers are sent to
 * target.onViewClicked through debouncing listeners. The binding keeps those three containers in
 * its own fields so that unbind can detach their listeners after clearing the target's view
 * references. Construction is marked for the UI thread, and unbind succeeds only once.
 */
package ting.shu.reader.widget.StickyHeaderListView;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ting.shu.reader.R;

public class DetailPagerView_ViewBinding implements Unbinder {
    public DetailPagerView target;

    @UiThread
    public DetailPagerView_ViewBinding(DetailPagerView target, View source) {
        this.target = target;

        // Each description string names the field, and any method, linked to the id, so a failed
        // lookup can report which binding was missing.
        target.tvTag = Utils.findRequiredViewAsType(source, R.id.tvTag, "field 'tvTag'", TextView.class);
        target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tvOrder, "field 'tvOrder'", TextView.class);
        View view;
        // The view is looked up once and then cast. The same instance fills the typed field and is
        // remembered for unbind.
        view = Utils.findRequiredView(source, R.id.llytOrder, "field 'llytOrder' and method 'onViewClicked'");
        target.llytOrder = Utils.castView(view, R.id.llytOrder, "field 'llytOrder'", LinearLayout.class);
        llytOrderClick = view;
        // A ButterKnife debouncing listener, which drops a repeat tap that arrives before it
        // re-enables itself, so one quick double tap does not toggle twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivSelectNum = Utils.findRequiredViewAsType(source, R.id.ivSelectNum, "field 'ivSelectNum'", ImageView.class);
        target.tvSelectNum = Utils.findRequiredViewAsType(source, R.id.tvSelectNum, "field 'tvSelectNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llytSelectNum, "field 'llytSelectNum' and method 'onViewClicked'");
        target.llytSelectNum = Utils.castView(view, R.id.llytSelectNum, "field 'llytSelectNum'", LinearLayout.class);
        llytSelectNumClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llytSelectPages, "field 'llytSelectPages' and method 'onViewClicked'");
        target.llytSelectPages = Utils.castView(view, R.id.llytSelectPages, "field 'llytSelectPages'", LinearLayout.class);
        llytSelectPagesClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etSelectNum = Utils.findRequiredViewAsType(source, R.id.etSelectNum, "field 'etSelectNum'", EditText.class);
        target.llytContent2 = Utils.findRequiredViewAsType(source, R.id.llytContent2, "field 'llytContent2'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailPagerView target = this.target;
        // Nulling target before anything else makes a second unbind throw here instead of clearing
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTag = null;
        target.tvOrder = null;
        target.llytOrder = null;
        target.ivSelectNum = null;
        target.tvSelectNum = null;
        target.llytSelectNum = null;
        target.llytSelectPages = null;
        target.etSelectNum = null;
        target.llytContent2 = null;

        // Removing the listeners stops these containers from holding references back to the target
        // after unbinding.
        llytOrderClick.setOnClickListener(null);
        llytOrderClick = null;
        llytSelectNumClick.setOnClickListener(null);
        llytSelectNumClick = null;
        llytSelectPagesClick.setOnClickListener(null);
        llytSelectPagesClick = null;
    }

    /**
     * Written only in the constructor, and read and cleared only by unbind.
     */
    public View llytOrderClick;
    public View llytSelectNumClick;
    public View llytSelectPagesClick;
}
