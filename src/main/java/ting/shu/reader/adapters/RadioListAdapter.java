/*
 * Binds BookParcel stations to item_radio rows showing the title, description and cover, and a tap
 * passes the row's title, cover, author and link to Preconditions.openRadio. Covers load straight
 * through Glide. The list is kept by reference and there is no update method, so a caller that
 * changes it must notify the adapter.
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

import com.bumptech.glide.Glide;

import java.util.List;

import ting.shu.reader.Preconditions;
import ting.shu.reader.R;
import ting.shu.reader.data.bean.BookParcel;

/**
 * The stations of a radio channel; a tap opens the station's detail.
 */
public class RadioListAdapter extends RecyclerView.Adapter<RadioListAdapter.ViewHolder> {
    public List<BookParcel> list;
    public Context context;

    public RadioListAdapter(List<BookParcel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context; attachToRoot is false because RecyclerView attaches
        // the row.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_radio, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BookParcel book = list.get(position);
        holder.tvTitle.setText(book.getTitle());
        holder.tvDesc.setText(book.getDesc());
        // Glide.with(context) ties the image load to that context's lifecycle.
        Glide.with(context).load(book.getCoverUrl()).into(holder.ivCover);
        // Set again on every bind, so a recycled row opens the station it now shows.
        holder.itemView.setOnClickListener(v -> Preconditions.openRadio(context, book.getTitle(), book.getCoverUrl(), book.getAuthor(), book.getLink()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the three views once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivCover;
        public TextView tvTitle;
        public TextView tvDesc;

        public ViewHolder(View view) {
            super(view);
            ivCover = view.findViewById(R.id.iv_cover);
            tvTitle = view.findViewById(R.id.tv_title);
            tvDesc = view.findViewById(R.id.tv_desc);
        }
    }
}
