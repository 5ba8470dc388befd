/*
 * Binds the five views of an EngineResultAdapter row to its ViewHolder fields by resource id, and
 * clears them on unbind; each lookup fails if the view is missing or has the wrong type.
 */
package ting.shu.reader.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ting.shu.reader.R;
import ting.shu.reader.widget.RoundImageView;

public class EngineResultAdapter$ViewHolder_ViewBinding implements Unbinder {
    public EngineResultAdapter.ViewHolder target;

    @UiThread
    public EngineResultAdapter$ViewHolder_ViewBinding(EngineResultAdapter.ViewHolder target, View source) {
        this.target = target;

        // The quoted string names the field in the error ButterKnife raises when the id is absent
        // or the type does not match.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvEngine = Utils.findRequiredViewAsType(source, R.id.tv_engine, "field 'tvEngine'", TextView.class);
        target.tvCheck = Utils.findRequiredViewAsType(source, R.id.tv_check, "field 'tvCheck'", TextView.class);
        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", RoundImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EngineResultAdapter.ViewHolder target = this.target;
        // A second unbind throws, since target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding no longer holds the holder.
        this.target = null;

        target.tvTitle = null;
        target.tvEngine = null;
        target.tvCheck = null;
        target.ivCheck = null;
        target.ivCover = null;
    }
}
