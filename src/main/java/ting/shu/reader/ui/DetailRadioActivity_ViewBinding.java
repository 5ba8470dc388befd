/*
 * Connects the activity's public view fields to an inflated layout and sends four clicks to its
 * onViewClicked. The constructor looks up each id with ButterKnife's Utils, which throws when a
 * required view is missing or has the wrong type, then assigns the view to the target. Each
 * clickable view is kept in its own field so unbind can remove its listener. unbind clears target
 * first, so only one call succeeds and a second one throws.
 */
package ting.shu.reader.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ting.shu.reader.R;
import ting.shu.reader.widget.ExpandableTextView;
import ting.shu.reader.widget.RoundImageView;

public class DetailRadioActivity_ViewBinding implements Unbinder {
    /**
     * target is held until unbind, and its null value afterwards marks the bindings as already
     * cleared.
     */
    public DetailRadioActivity target;

    /**
     * These four views are kept only so unbind can detach the listeners attached in the
     * constructor.
     */
    public View ivBackView;
    public View ivCollectView;
    public View llytEpisodeView;
    public View tvStartView;

    @UiThread
    public DetailRadioActivity_ViewBinding(DetailRadioActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener ignores further clicks until its re-enable has been posted to
        // the main thread, so a fast double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.ivPoster = Utils.findRequiredViewAsType(source, R.id.iv_poster, "field 'ivPoster'", RoundImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvEpisode = Utils.findRequiredViewAsType(source, R.id.tv_episode, "field 'tvEpisode'", TextView.class);

        view = Utils.findRequiredView(source, R.id.llyt_episode, "field 'llytEpisode' and method 'onViewClicked'");
        target.llytEpisode = Utils.castView(view, R.id.llyt_episode, "field 'llytEpisode'", LinearLayout.class);
        llytEpisodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        TextView expandableText = Utils.findRequiredViewAsType(source, R.id.expandable_text, "field 'expandableText'", TextView.class);
        TextView expandCollapse = Utils.findRequiredViewAsType(source, R.id.expand_collapse, "field 'expandCollapse'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", ExpandableTextView.class);
        target.tvNoDesc = Utils.findRequiredViewAsType(source, R.id.tv_no_desc, "field 'tvNoDesc'", TextView.class);

        view = Utils.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'onViewClicked'");
        target.ivCollect = Utils.castView(view, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
        ivCollectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.llytContent = Utils.findRequiredViewAsType(source, R.id.llyt_content, "field 'llytContent'", LinearLayout.class);
        target.rlytIngRetry = Utils.findRequiredViewAsType(source, R.id.rlyt_ing_retry, "field 'rlytIngRetry'", RelativeLayout.class);
        target.llytEmpty = Utils.findRequiredViewAsType(source, R.id.llyt_empty, "field 'llytEmpty'", LinearLayout.class);
        target.pbAll = Utils.findRequiredViewAsType(source, R.id.pb_all, "field 'pbAll'", ProgressBar.class);
        FrameLayout flytNative = Utils.findRequiredViewAsType(source, R.id.flyt_native, "field 'flytNative'", FrameLayout.class);
        // tv_start has no field in the activity; it is looked up only to attach the click
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_start, "method 'onViewClicked'");
        tvStartView = view;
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
        DetailRadioActivity target = this.target;
        // Reading target and clearing it before the work makes a repeated unbind fail here instead
        // of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivPoster = null;
        target.tvTitle = null;
        target.tvEpisode = null;
        target.llytEpisode = null;
        target.tvDesc = null;
        target.tvNoDesc = null;
        target.ivCollect = null;
        target.llytContent = null;
        target.rlytIngRetry = null;
        target.llytEmpty = null;
        target.pbAll = null;

        // Removing the listeners stops the views from calling onViewClicked on the released
        // activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;

        llytEpisodeView.setOnClickListener(null);
        llytEpisodeView = null;

        ivCollectView.setOnClickListener(null);
        ivCollectView = null;

        tvStartView.setOnClickListener(null);
        tvStartView = null;
    }
}
