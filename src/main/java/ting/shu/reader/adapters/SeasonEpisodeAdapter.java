/*
 * Lists a season's episodes as labels and highlights the one being played. setEpisodes replaces
 * the list and picks the highlighted row: the episode whose count text matches lastPlay, or else
 * the first. Tapping a row asks DetailActivity to start playback and moves the selection to that
 * row. selectedIndex is shared by setEpisodes, the tap handler and onBindViewHolder, which styles
 * the matching row as playing.
 */
package ting.shu.reader.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ting.shu.reader.EpisodeClickListener;
import ting.shu.reader.R;
import ting.shu.reader.data.bean.EpisodeParcel;
import ting.shu.reader.ui.DetailActivity;

public class SeasonEpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public List<EpisodeParcel> episodes = new ArrayList<>();
    public Host host;
    /**
     * Starts at 0, so the first row shows as playing even before setEpisodes runs.
     */
    public int selectedIndex = 0;
    public EpisodeParcel selectedEpisode;

    /**
     * Has no methods. The tap handler casts the host to EpisodeClickListener, so any host set here
     * must be one.
     */
    public interface Host {
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvEpisode)
        public TextView tvEpisode;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * episodes must not be null. An empty list leaves the adapter empty.
     */
    public SeasonEpisodeAdapter(Activity activity, List<EpisodeParcel> episodes) {
        this.activity = activity;
        if (!episodes.isEmpty()) {
            this.episodes.clear();
            this.episodes.addAll(episodes);
        }
    }

    /**
     * Compares name with getCount(), not getLink(). The first match wins and also becomes the
     * selection. An empty name or an empty list returns false and leaves the selection unchanged.
     */
    private boolean selectByName(String name) {
        List<EpisodeParcel> list;
        if (TextUtils.isEmpty(name) || (list = this.episodes) == null || list.isEmpty()) {
            return false;
        }
        for (int i = 0; i < this.episodes.size(); i++) {
            if (name.equals(this.episodes.get(i).getCount())) {
                this.selectedIndex = i;
                this.selectedEpisode = this.episodes.get(i);
                return true;
            }
        }
        return false;
    }

    /**
     * A null or empty list keeps the current episodes, but the selection is still recomputed. For
     * example, with counts "01", "02", "03" and lastPlay "02", selectedIndex becomes 1; an
     * unmatched lastPlay falls back to 0.
     */
    public SeasonEpisodeAdapter setEpisodes(List<EpisodeParcel> episodes, String lastPlay) {
        if (episodes != null && !episodes.isEmpty()) {
            this.episodes.clear();
            this.episodes.addAll(episodes);
        }
        if (!selectByName(lastPlay)) {
            this.selectedIndex = 0;
            // On an empty list no row is read, and selectedEpisode keeps its old value.
            if (this.selectedIndex < this.episodes.size()) {
                this.selectedEpisode = this.episodes.get(this.selectedIndex);
            }
        }
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getItemCount() {
        List<EpisodeParcel> list = this.episodes;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final EpisodeParcel episode = this.episodes.get(position);
        ((ViewHolder) holder).tvEpisode.setText(episode.getCount());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a host, a tap neither plays nor changes the selection.
                if (SeasonEpisodeAdapter.this.host != null) {
                    DetailActivity.startPlay(((EpisodeClickListener) SeasonEpisodeAdapter.this.host).detailActivity,
                            episode.getCount(), episode.getLink(), SeasonEpisodeAdapter.this.episodes);
                    // Uses the position captured at bind time. Only the fields change here, and
                    // rows restyle when they are next bound.
                    SeasonEpisodeAdapter.this.selectedIndex = position;
                    SeasonEpisodeAdapter.this.selectedEpisode = episode;
                }
            }
        });
        // Both branches set the text colour and the background, so a recycled view never keeps the
        // other state's styling.
        if (this.selectedIndex == position) {
            ((ViewHolder) holder).tvEpisode.setTextColor(ContextCompat.getColor(this.activity, R.color.web_indicator));
            ((ViewHolder) holder).tvEpisode.setBackgroundResource(R.drawable.episode_bg_playing);
            return;
        }
        ((ViewHolder) holder).tvEpisode.setTextColor(ContextCompat.getColor(this.activity, R.color.titleColor));
        ((ViewHolder) holder).tvEpisode.setBackgroundResource(R.drawable.episode_bg_normal);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_season_episode, parent, false));
    }
}
