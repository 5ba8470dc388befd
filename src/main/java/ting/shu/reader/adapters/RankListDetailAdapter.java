/*
 * Binds BookParcel entries to item_rank_book rows with a rank, title, author and cover, and a tap
 * sends the book to Preconditions.openDetail. The books list is held by reference and is never
 * copied or replaced here, so the ranks come only from the list's order.
 */
package ting.shu.reader.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ting.shu.reader.Preconditions;
import ting.shu.reader.R;
import ting.shu.reader.data.bean.BookParcel;

/** The books of a rank list, in rank order; a tap opens the book's detail. */
public class RankListDetailAdapter extends RecyclerView.Adapter<RankListDetailAdapter.ViewHolder> {
    public final Context context;
    public final List<BookParcel> books;

    public RankListDetailAdapter(Context context, List<BookParcel> books) {
        this.context = context;
        this.books = books;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context; RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank_book, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BookParcel book = books.get(position);
        // The rank is the position plus one and is not stored: position 0 shows 1, and if the list
        // is reordered the ranks follow the new order.
        holder.tvRank.setText(String.valueOf(position + 1));
        holder.tvTitle.setText(book.getTitle());
        holder.tvAuthor.setText(book.getAuthor());
        Preconditions.loadImage(context, book.getCoverUrl(), holder.ivCover, "");
        // Set again on every bind, so a recycled row opens the book it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preconditions.openDetail(context, book.getCode(), book.getTitle(), book.getCoverUrl(),
                        book.getAuthor(), book.getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    /**
     * Finds the four views once per inflated row, so binding doesn't search the tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvRank;
        public final ImageView ivCover;
        public final TextView tvTitle;
        public final TextView tvAuthor;

        public ViewHolder(View view) {
            super(view);
            tvRank = view.findViewById(R.id.tv_rank);
            ivCover = view.findViewById(R.id.iv_cover);
            tvTitle = view.findViewById(R.id.tv_title);
            tvAuthor = view.findViewById(R.id.tv_author);
        }
    }
}
