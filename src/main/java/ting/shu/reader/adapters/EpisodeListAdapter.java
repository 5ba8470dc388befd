/*
 * Lists a book's episodes, marking the one now playing and any whose audio is already in the cache
 * directory. Each bind compares the episode link with the app's current episode URL, highlights a
 * match outside select mode, and records that position on the activity behind the callback. A tap
 * returns the link to the caller with result code 911 and closes the activity. A long press offers
 * to delete that episode's cache. The callback is cast to EpisodeActivity.AdapterListener
 * throughout.
 */
package ting.shu.reader.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ting.shu.reader.App;
import ting.shu.reader.Preconditions;
import ting.shu.reader.R;
import ting.shu.reader.data.bean.EpisodeParcel;
import ting.shu.reader.ui.DismissClickListener;
import ting.shu.reader.ui.EpisodeActivity;
import ting.shu.reader.ui.EpisodeFileDeleteListener;

public class EpisodeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Copied from the constructor argument; a null or empty argument leaves the list empty.
     */
    public List<EpisodeParcel> episodes = new ArrayList<>();
    /**
     * This copy controls only the highlighting. The tap handler reads the activity's own
     * selectMode instead.
     */
    public boolean selectMode;
    /**
     * Book URL whose cache key names the folder holding the episode files.
     */
    public String currentUrl;
    public Context context;
    public EpisodeCallback callback;

    public EpisodeListAdapter(Context context, boolean selectMode, String currentUrl,
                              List<EpisodeParcel> episodes, EpisodeCallback callback) {
        this.context = context;
        this.selectMode = selectMode;
        this.currentUrl = currentUrl;
        this.callback = callback;
        if (episodes != null && !episodes.isEmpty()){
            this.episodes.clear();
            this.episodes.addAll(episodes);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_episode, parent, false);
        return new EpisodeListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        EpisodeParcel episode = episodes.get(position);
        if(episode == null){
            return;
        }
        ViewHolder holder = (ViewHolder) viewholder;
        holder.titleView.setText(episode.getCount());

        // Highlight the episode that is currently playing
        if(!selectMode && episode.getLink().equals(App.playBookData.getCurrentEpisodeUrl())){
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.web_indicator));
            holder.flytBg.setBackgroundResource(R.drawable.episode_bg_playing);
            if(callback != null){
                EpisodeActivity.AdapterListener adapterListener =
                        (EpisodeActivity.AdapterListener) callback;
                // currentIndex is updated only when the playing row is actually bound, so it can
                // stay stale until that row scrolls into view.
                adapterListener.activity.currentIndex = position;
            }
        }else{
            // Both branches set the colour and background because holders are recycled between
            // playing and normal rows.
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.titleColor));
            holder.flytBg.setBackgroundResource(R.drawable.episode_bg_normal);
        }

        // Mark episodes whose audio is already in the cache directory
        File cachedFile = new File(App.appContext.getExternalCacheDir().getPath()
                +"/"
                + Preconditions.cacheKey(currentUrl)
                +"/",Preconditions.cacheKey(episode.getLink()));
        // The path is externalCacheDir/cacheKey(currentUrl)/cacheKey(link). The marker depends
        // only on whether that file exists now.
        if(cachedFile.exists()){
            holder.cachedView.setVisibility(View.VISIBLE);
        }else{
            holder.cachedView.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null){
                    EpisodeParcel parcel = episode;
                    EpisodeActivity.AdapterListener listener = (EpisodeActivity.AdapterListener) callback;
                    // In select mode a tap does nothing, so selection must be handled elsewhere.
                    if(!listener.activity.selectMode){
                        Intent intent = new Intent();
                        intent.putExtra("key_string", parcel.getLink());
                        // The caller reads the link from the "key_string" extra of result 911.
                        listener.activity.setResult(911, intent);
                        listener.activity.finish();
                    }
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(callback != null){
                    EpisodeParcel parcel = episode;
                    EpisodeActivity.AdapterListener listener = (EpisodeActivity.AdapterListener) callback;
                    // Cancel goes through DismissClickListener. Confirming passes the listener and
                    // this episode to EpisodeFileDeleteListener.
                    new androidx.appcompat.app.AlertDialog.Builder(
                            EpisodeActivity.getBaseActivity(listener.activity)
                    )
                            .setNegativeButton("取消",new DismissClickListener(listener))
                            .setPositiveButton("确定",new EpisodeFileDeleteListener(listener, parcel))
                            .setTitle("删除当前集缓存？")
                            .show();
                }
                // Returning true consumes the long press, so no tap fires after it.
                return true;
            }
        });



    }

    public interface EpisodeCallback {

    }

    @Override
    public int getItemCount() {
        // The null check covers episodes being replaced through the public field.
        return episodes == null ? 0 : episodes.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * The binding class uses the same ids, so both must change together.
         */
        @BindView(R.id.title)
        public TextView titleView;
        @BindView(ting.shu.reader.R.id.flytBg)
        public FrameLayout flytBg;
        @BindView(ting.shu.reader.R.id.cachedView)
        public TextView cachedView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the three annotated fields from itemView. Each id here must match the
            // generated binding class.
            ButterKnife.bind(this, itemView);
        }
    }

}
