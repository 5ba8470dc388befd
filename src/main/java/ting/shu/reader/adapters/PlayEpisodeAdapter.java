/*
 * Shows a list of episodes, highlighting the one whose link matches the app-wide current episode
 * URL and showing a cached marker when a file for the episode exists in the book's cache folder.
 * List updates run through the diff callback, which matches rows by episode link. Each created
 * holder receives the adapter's click listener. Each bind stores the episode in its holder, so a
 * click reports that episode.
 */
package ting.shu.reader.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import java.io.File;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import ting.shu.reader.App;
import ting.shu.reader.Preconditions;
import ting.shu.reader.R;
import ting.shu.reader.data.bean.EpisodeParcel;

public final class PlayEpisodeAdapter extends ListAdapter<EpisodeParcel, EpisodeViewHolder> {
    public final Function1<EpisodeParcel, Unit> itemClickedListener;

    public PlayEpisodeAdapter(
            final @NotNull Function1<? super EpisodeParcel, Unit> itemClickedListener) {
        super(diffCallback);
        Intrinsics.checkNotNullParameter(itemClickedListener, "itemClickedListener");
        this.itemClickedListener = (Function1<EpisodeParcel, Unit>) itemClickedListener;
    }
    /**
     * Rows are identified by link alone, and their contents count as unchanged only while the
     * count also matches. For example, the same link with a new count rebinds that row in place. A
     * different link is treated as a removed row plus an inserted one. Changes to any other field
     * do not trigger a rebind.
     */
    @NotNull
    public static final DiffUtil.ItemCallback<EpisodeParcel> diffCallback = new DiffUtil.ItemCallback<EpisodeParcel>() {
        @Override
        public boolean areItemsTheSame(EpisodeParcel oldItem, EpisodeParcel newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem.getLink(), newItem.getLink());
        }

        @Override
        public boolean areContentsTheSame(EpisodeParcel oldItem, EpisodeParcel newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem.getLink(), newItem.getLink())
                    && Intrinsics.areEqual(oldItem.getCount(), newItem.getCount());
        }
    };

    @Override
    public void onBindViewHolder(EpisodeViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        EpisodeParcel item = getItem(position);
        Intrinsics.checkNotNullExpressionValue(item, "item");
        EpisodeParcel episode = item;
        Intrinsics.checkNotNullParameter(episode, "episode");
        holder.episode = episode;
        holder.titleView.setText(episode.getCount());
        // The colour and background come from the current episode URL read at bind time. Both
        // branches set both values because a recycled holder may still carry the other state.
        if (Intrinsics.areEqual(episode.getLink(), App.playBookData.getCurrentEpisodeUrl())) {
            TextView title = holder.titleView;
            View view = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            title.setTextColor(ContextCompat.getColor(view.getContext(), R.color.colorPrimaryDark));
            holder.background.setBackgroundResource(R.drawable.episode_bg_playing);
        } else {
            TextView title = holder.titleView;
            View view2 = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(view2, "itemView");
            title.setTextColor(ContextCompat.getColor(view2.getContext(), R.color.titleColor));
            holder.background.setBackgroundResource(R.drawable.episode_bg_normal);
        }
        // Show the cached marker when the episode already has a file in the book's cache folder
        File cacheFile = new File(App.appContext.getExternalCacheDir() + "/" + Preconditions.cacheKey(App.playBookData.getBookUrl()), Preconditions.cacheKey(episode.getLink()));
        holder.cachedView.setVisibility(cacheFile.exists() ? View.VISIBLE : View.GONE);
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The layout is inflated with the parent for layout parameters but not attached, since
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        Function1<EpisodeParcel, Unit> itemClickedListener = this.itemClickedListener;
        return new EpisodeViewHolder(view, itemClickedListener);
    }
}
