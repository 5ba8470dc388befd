/*
 * Shows the collected books in a RecyclerView, with the last position replaced by an "add" tile.
 * Each row is inflated from one layout, and its holder binds its views and rounds its images when
 * created. onBindViewHolder either shows the add tile or fills in the title, site name and cover
 * and attaches click and long-click handlers. A tap opens a radio screen or a detail screen
 * depending on the book code, and a long press asks before deleting. The callback is cast to
 * CollectFragment.CollectItemListener, and its fragment supplies the host activity.
 */
package ting.shu.reader.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ting.shu.reader.Preconditions;
import ting.shu.reader.R;
import ting.shu.reader.TextBuilder;
import ting.shu.reader.data.sql.BookCollectData;
import ting.shu.reader.CollectDeleteClickListener;
import ting.shu.reader.ui.CollectFragment;
import ting.shu.reader.ui.HomeActivity;
import ting.shu.reader.widget.RoundImageView;
import ting.shu.reader.AppDataUtils;

public class CollectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * The adapter's own list, filled by copying in the constructor, so later changes to the
     * caller's list are not seen here.
     */
    public List<BookCollectData> books = new ArrayList<>();
    public Context context;
    public CollectCallback callback;

    public interface CollectCallback {

    }

    /**
     * isEmpty is called on books directly, so it must not be null; an empty list leaves the
     * adapter with no rows.
     */
    public CollectListAdapter(List<BookCollectData> books, Context context,
                              CollectCallback callback) {
        this.context = context;
        this.callback = callback;
        if (!books.isEmpty()){
            this.books.clear();
            this.books.addAll(books);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_collect, parent, false);
        return new ViewHolder(view);

    }

    /**
     * With 5 books, position 4 hides the content area, shows the add tile and returns before
     * books.get(4) is read. The other positions reset both visibilities because a recycled holder
     * may last have shown the tile.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {

        // The last slot shows the "add" tile that switches to the store tab
        if(position + 1 == books.size()){
            ((ViewHolder)holder).rlytContent.setVisibility(View.GONE);
            ((ViewHolder) holder).rlytAdd.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).rlytAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast throws ClassCastException if any other CollectCallback type is
                    // passed in. The home radio button is checked only when the fragment's
                    // activity is a HomeActivity.
                    if(callback != null){
                        CollectFragment.CollectItemListener itemListener
                                = (CollectFragment.CollectItemListener) callback;
                        if (itemListener.fragment.getActivity() instanceof HomeActivity){
                            ((HomeActivity)itemListener.fragment.getActivity()).radioGroup
                                    .check(R.id.rb_home);
                        }
                    }
                }
            });
            // Returning here skips the text, the row listeners and the cover load for the tile
            // slot.
            return;
        }else{
            ((ViewHolder)holder).rlytContent.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).rlytAdd.setVisibility(View.GONE);
        }

        BookCollectData book = books.get(position);
        // A null entry returns early, so the row keeps whatever a recycled holder showed before.
        if(book == null){
            return;
        }
        ((ViewHolder) holder).tvTitle.setText(book.getTitle());
        ((ViewHolder) holder).tvActor.setText(book.getSiteName());
        // The handler captures this book, so every rebind replaces it with one for the current
        // entry.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact code "radio" goes to the radio screen; every other code is passed
                // through to the detail screen.
                if(book.getCode().equals("radio")){
                    Preconditions.openRadio(context,
                            book.getTitle(),
                            book.getCoverUrl(),
                            book.getAuthor(),
                            book.getUrl());
                }else{
                    Preconditions.openDetail(context,
                            book.getCode(),
                            book.getTitle(),
                            book.getCoverUrl(),
                            book.getAuthor(),
                            book.getUrl());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a callback the long press is still consumed by the true return, but
                // nothing is shown.
                if(callback != null){
                    CollectFragment.CollectItemListener itemListener
                            = (CollectFragment.CollectItemListener) callback;
                    // The dialog is built on the fragment's host activity. Confirming hands the
                    // listener and this book to CollectDeleteClickListener, and cancel only closes
                    // the dialog.
                    new androidx.appcompat.app.AlertDialog.Builder(
                            CollectFragment.hostActivityOf(itemListener.fragment)
                    )
                            .setTitle(TextBuilder.startBuilder("删除 ")
                            .append(book.getTitle()).append(" ？")
                            .toString())
                            .setNegativeButton("取消",null)
                            .setPositiveButton("删除", new CollectDeleteClickListener(
                                itemListener,
                                book
                            ))
                            .create().show();
                }
                return true;
            }
        });
        Preconditions.loadImage(context, book.getCoverUrl(),
                ((ViewHolder) holder).ivCover,"");
    }

    @Override
    public int getItemCount() {
        // The null check guards against books being set to null through the public field.
        return books == null ? 0 : books.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
            @BindView(R.id.tvTitle)
            public TextView tvTitle;
            @BindView(R.id.ivCover)
            public RoundImageView ivCover;
            @BindView(R.id.ivAdd)
            public RoundImageView ivAdd;
            @BindView(R.id.tvActor)
            public TextView tvActor;

            @BindView(R.id.rlytContent)
            public RelativeLayout rlytContent;
            @BindView(R.id.rlytAdd)
            public RelativeLayout rlytAdd;
        public ViewHolder(View itemView) {
            super(itemView);
            // Binding must come first, because the image fields are null until ButterKnife fills
            // them in.
            ButterKnife.bind(this, itemView);
            ivCover.setCornerRadius(AppDataUtils.dpToPx(3));
            ivAdd.setCornerRadius(AppDataUtils.dpToPx(3));
        }
    }

}
