/*
 * Lists episodes in a RecyclerView with one row per episode showing its count text. Tapping a row
 * closes the picker dialog held by the DetailPanel owner, then asks the host activity's action
 * helper to open that episode's link. The episodes are copied into the adapter's own list at
 * construction, and panel must be assigned afterwards or taps do nothing.
 */
package ting.shu.reader.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ting.shu.reader.BookActionHelper;
import ting.shu.reader.R;
import ting.shu.reader.data.bean.EpisodeParcel;
import ting.shu.reader.LayoutUtils;
import ting.shu.reader.ui.DetailActivity;
import ting.shu.reader.ui.DetailPanel;

/**
 * Description：作品目录适配器
 */
public class SeasonPagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Owner {
    }

    public List<EpisodeParcel> episodes = new ArrayList<>();
    public Owner panel;

    public SeasonPagesAdapter(Activity context, List<EpisodeParcel> pages) {
        // Null or empty input keeps episodes as the empty list, so getItemCount returns 0.
        if (pages != null && !pages.isEmpty()) {
            episodes.clear();
            episodes.addAll(pages);
        }
    }

    @Override
    public int getItemCount() {
        return episodes == null ? 0 : episodes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        EpisodeParcel episode = episodes.get(position);
        viewHolder.tvPages.setText(episode.getCount());
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (panel != null) {
                    // Assumes panel is a DetailPanel; any other Owner implementation throws
                    // ClassCastException on tap.
                    DetailPanel detailPanel = (DetailPanel) panel;
                    // close the page picker dialog before opening the chosen episode
                    AlertDialog[] dialogs = detailPanel.dialogs;
                    // Only the first slot of dialogs is checked and dismissed; an empty slot is
                    // skipped.
                    if (dialogs[0] != null) {
                        dialogs[0].dismiss();
                    }
                    // Book id and name come from the host activity; only the link comes from the
                    // tapped episode.
                    DetailActivity activity = detailPanel.host.this$0;
                    ((BookActionHelper) activity.actionHelper)
                            .openEpisode(activity.bookId, true, activity.bookName, episode.getLink());
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutUtils.inflate(parent, R.layout.item_book_page, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_pages)
        public TextView tvPages;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
