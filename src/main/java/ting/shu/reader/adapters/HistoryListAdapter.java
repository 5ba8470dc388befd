/*
 * Shows played books as item_history rows with the title, site name and current episode, and the
 * cover. The adapter owns its rows: the constructor and updateList copy into its final books list,
 * so the caller's list can change without touching the adapter until the next updateList. A tap
 * opens the radio screen for radio entries and the book detail for all others.
 */
package ting.shu.reader.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ting.shu.reader.Preconditions;
import ting.shu.reader.R;
import ting.shu.reader.data.sql.PlayBookData;

/** Rows of the played books; a tap opens the book's detail again. */
public class HistoryListAdapter extends RecyclerView.Adapter<HistoryListAdapter.ViewHolder> {
    public final Context context;
    public final List<PlayBookData> books = new ArrayList<>();
    public final ItemClickListener listener;

    public interface ItemClickListener {
    }

    public HistoryListAdapter(Context context, List<PlayBookData> books, ItemClickListener listener) {
        this.context = context;
        // Copied rather than kept, so the adapter's rows stay apart from the caller's list.
        this.books.addAll(books);
        this.listener = listener;
    }

    public void updateList(List<PlayBookData> list) {
        // Replaces all rows at once and redraws each of them.
        books.clear();
        books.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context; RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PlayBookData book = books.get(position);
        holder.tvTitle.setText(book.getTitle());
        // Two spaces separate the site name from the episode name inside one text view.
        holder.tvEpisode.setText(book.getSiteName() + "  " + book.getCurrentEpisodeName());
        Preconditions.loadImage(context, book.getCoverUrl(), holder.ivCover, "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isRadio picks the screen: radio rows pass the book url to openRadio, while
                // others pass the site code and book url to openDetail, both with the artist in
                // the author's place.
                if (book.isRadio()) {
                    Preconditions.openRadio(context, book.getTitle(), book.getCoverUrl(), book.getArtist(), book.getBookUrl());
                } else {
                    Preconditions.openDetail(context, book.getSiteCode(), book.getTitle(), book.getCoverUrl(),
                            book.getArtist(), book.getBookUrl());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    /**
     * Finds the three views once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView ivCover;
        public final TextView tvTitle;
        public final TextView tvEpisode;

        public ViewHolder(View view) {
            super(view);
            ivCover = view.findViewById(R.id.iv_cover);
            tvTitle = view.findViewById(R.id.tv_title);
            tvEpisode = view.findViewById(R.id.tv_episode);
        }
    }
}
