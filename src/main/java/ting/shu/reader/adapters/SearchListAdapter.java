/*
 * Shows one web source's search results in a RecyclerView. A header row naming the source comes
 * first, then one row per book, and books flagged as ad slots get an ad card instead. Positions
 * are shifted by one, so adapter position p maps to books[p - 1] in both getItemViewType and
 * onBindViewHolder. getItemViewType picks the row kind, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills it. Header taps go to the callback, and book taps open a
 * detail page through Preconditions.
 */
package ting.shu.reader.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import ting.shu.reader.AppDataUtils;
import ting.shu.reader.Preconditions;
import ting.shu.reader.R;
import ting.shu.reader.TextBuilder;
import ting.shu.reader.common.view.BaseActivity;
import ting.shu.reader.data.bean.BookParcel;
import ting.shu.reader.data.sql.WebSourceData;
import ting.shu.reader.widget.RoundImageView;

public class SearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor and updateData copy into this list rather than keeping the caller's list.
     */
    public List<BookParcel> books = new ArrayList<>();
    /**
     * The constructor leaves this null, so header taps do nothing until a caller sets it.
     */
    public Callback callback;
    public Context context;
    /**
     * Labels the header with its base URL and supplies the code used when opening a book. When it
     * is null, the header keeps its layout text, and book taps and cover loads are skipped.
     */
    public WebSourceData source;

    public interface Callback {
        /** A tap on the header: search this source's own page instead. */
        void onGoWeb();
    }

    public class ViewHolderAD extends RecyclerView.ViewHolder {
        @BindView(R.id.cardAD)
        public CardView cardAD;

        public ViewHolderAD(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class ViewHolderTXT extends RecyclerView.ViewHolder {
        @BindView(R.id.tvGoWeb)
        public TextView tvGoWeb;
        @BindView(R.id.tvTitle)
        public TextView tvTitle;

        public ViewHolderTXT(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivGallery)
        public RoundImageView ivGallery;
        @BindView(R.id.tvActor)
        public TextView tvActor;
        @BindView(R.id.tvTitle)
        public TextView tvTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Rounds the cover's corners by 3 dp, converted to pixels for this device.
            this.ivGallery.setCornerRadius(AppDataUtils.dpToPx(3));
        }
    }

    /**
     * The key argument is not stored. A null or empty books list leaves the list empty, so only
     * the header row shows.
     */
    public SearchListAdapter(WebSourceData source, List<BookParcel> books, Context context, String key) {
        this.context = context;
        this.source = source;
        if (books != null && !books.isEmpty()) {
            this.books.clear();
            this.books.addAll(books);
        }
    }

    /** Shows these books (copied) in place of the ones shown. */
    public void updateData(List<BookParcel> books) {
        // books must not be null. An empty list leaves only the header row.
        this.books.clear();
        this.books.addAll(books);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // On the header row, both the title and the go-web text route taps to the same onGoWeb
        // callback.
        if (getItemViewType(position) == 2) {
            if (this.source != null) {
                ((ViewHolderTXT) holder).tvTitle.setText(TextBuilder.startBuilder("搜索自：").append(this.source.getBaseUrl()).toString());
            }
            ((ViewHolderTXT) holder).tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onGoWeb();
                    }
                }
            });
            ((ViewHolderTXT) holder).tvGoWeb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onGoWeb();
                    }
                }
            });
        } else if (getItemViewType(position) != 1) {
            // Position 0 is the header, so position 3 shows books[2].
            final BookParcel book = this.books.get(position - 1);
            ((ViewHolder) holder).tvTitle.setText(book.getTitle());
            ((ViewHolder) holder).tvActor.setText(book.getAuthor());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // source is read when the tap happens, not at bind time.
                    if (SearchListAdapter.this.source != null) {
                        Preconditions.openDetail(SearchListAdapter.this.context, SearchListAdapter.this.source.getCode(), book.getTitle(), book.getCoverUrl(), book.getAuthor(), book.getLink());
                    }
                }
            });
            if (this.source != null) {
                Context context = this.context;
                String coverUrl = book.getCoverUrl();
                RoundImageView ivGallery = ((ViewHolder) holder).ivGallery;
                // Skip loading when there is no cover or the hosting activity is going away
                if (!TextUtils.isEmpty(coverUrl) && ivGallery != null
                        && (!(context instanceof BaseActivity) || !((BaseActivity) context).isFinishing())) {
                    // The same search_cover drawable serves as placeholder and error image, and
                    // centerCrop fills the rounded view.
                    Glide.with(context)
                            .asDrawable()
                            .load(Preconditions.buildImageUrl(coverUrl, ""))
                            .centerCrop()
                            .placeholder(R.drawable.search_cover)
                            .error(R.drawable.search_cover)
                            .into(ivGallery);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        List<BookParcel> list = this.books;
        // Adds one row for the header, so an empty result still gives a count of 1.
        return list != null ? list.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the source header; the rest are books, some flagged as ad slots
        if (position == 0) {
            return 2;
        }
        // The codes are 2 for the header, 1 for an ad and 0 for a book. onCreateViewHolder and
        // onBindViewHolder test the same codes, so all three methods must change together.
        return this.books.get(position - 1).isADPos() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 2 or 1 falls through to the book layout.
        if (viewType == 2) {
            return new ViewHolderTXT(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_header, parent, false));
        }
        if (viewType == 1) {
            return new ViewHolderAD(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_ad, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_book, parent, false));
    }
}
