/*
 * Binds BookParcel rows to item_find_book views in a RecyclerView, and a tap hands the row's code,
 * title, cover, author and link to Preconditions.openDetail. The adapter keeps the very list it
 * was given, and addData refills that same list object, so a caller holding the list sees every
 * change. Covers load through Preconditions.loadImage.
 */
package ting.shu.reader.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ting.shu.reader.Preconditions;
import ting.shu.reader.R;
import ting.shu.reader.data.bean.BookParcel;

/**
 * Books of a category: cover, title, author, status and description; a tap opens the book.
 */
public class FindListAdapter extends RecyclerView.Adapter<FindListAdapter.ViewHolder> {
    public List<BookParcel> books;
    public Context context;

    public FindListAdapter(List<BookParcel> books, Context context) {
        this.books = books;
        this.context = context;
    }

    /** Shows list (usually the list this adapter was made with, grown or replaced in place). */
    public void addData(List<BookParcel> list) {
        // When the caller passes the adapter's own list, clearing it would empty it before addAll
        // copied from it, so the copy is skipped and only the redraw runs. A different list of 5
        // after 20 rows leaves exactly those 5.
        if (list != books) {
            books.clear();
            books.addAll(list);
        }
        // No changed ranges are tracked, so every row is redrawn.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_find_book, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // book is final so the click listener can capture it, and the listener is set on every
        // bind, so a recycled row opens the book it now shows.
        final BookParcel book = books.get(position);
        holder.tvTitle.setText(book.getTitle());
        holder.tvAuthor.setText(book.getAuthor());
        holder.tvStatus.setText(book.getStatus());
        holder.tvDesc.setText(book.getDesc());
        Preconditions.loadImage(context, book.getCoverUrl(), holder.ivCover, "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preconditions.openDetail(context, book.getCode(), book.getTitle(), book.getCoverUrl(), book.getAuthor(), book.getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    /**
     * Finds the five views once per inflated row, so binding doesn't search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivCover;
        public TextView tvTitle;
        public TextView tvAuthor;
        public TextView tvStatus;
        public TextView tvDesc;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvAuthor = itemView.findViewById(R.id.tv_author);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvDesc = itemView.findViewById(R.id.tv_desc);
        }
    }
}
