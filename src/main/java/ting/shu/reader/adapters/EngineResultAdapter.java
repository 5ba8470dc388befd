/*
 * Shows book search results from several sources in a RecyclerView and marks the row whose link
 * equals selectedUrl. Tapping a row closes the search dialog. When a different result is chosen,
 * the tap copies that book's source, title, cover, author and link into the detail activity,
 * reloads it and applies the new source. The click path reaches the dialog and the activity
 * through the listener and callback objects, so listener must be a DialogSearch$Listener and the
 * callback a DetailActivity$Handler.
 */
package ting.shu.reader.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ting.shu.reader.DensityUtil;
import ting.shu.reader.ImageLoader;
import ting.shu.reader.LayoutUtils;
import ting.shu.reader.R;
import ting.shu.reader.StringHelper;
import ting.shu.reader.data.bean.BookParcel;
import ting.shu.reader.ui.DetailActivity;
import ting.shu.reader.ui.DetailActivity$Handler;
import ting.shu.reader.widget.RoundImageView;
import ting.shu.reader.widget.dialog.DialogSearch;
import ting.shu.reader.widget.dialog.DialogSearch$Listener;

public class EngineResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty and is filled by callers; getItemCount treats a null list as zero rows.
     */
    public List<BookParcel> items = new ArrayList<>();
    public Listener listener;
    public String selectedUrl;
    public Context context;

    public EngineResultAdapter(Context context, String selectedUrl) {
        this.context = context;
        this.selectedUrl = selectedUrl;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutUtils.inflate(parent, R.layout.item_book_search_engine_result, parent, false));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BookParcel parcel = items.get(position);
        // A null entry leaves the recycled row showing whatever it bound before.
        if (parcel == null) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvTitle.setText(parcel.getTitle());
        // The check icon and label appear only for the currently selected link; other rows,
        // including recycled ones, are set to GONE.
        viewHolder.ivCheck.setVisibility(parcel.getLink().equals(selectedUrl) ? View.VISIBLE : View.GONE);
        viewHolder.tvCheck.setVisibility(parcel.getLink().equals(selectedUrl) ? View.VISIBLE : View.GONE);
        // Builds a label such as "[ Name ]   baseUrl" from the result's source.
        String str = StringHelper.start("[ ")
                .append(parcel.getWebSourceData().getName()).append(" ]   ")
                .append(parcel.getWebSourceData().getBaseUrl()).toString();
        viewHolder.tvEngine.setText(str);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Computed at tap time, so it uses selectedUrl as it stands then.
                    boolean select = parcel.getLink().equals(selectedUrl);
                    // Close the search dialog; if another result was picked, reload the detail page from it
                    DialogSearch search = ((DialogSearch$Listener) listener).this$0;
                    DialogSearch.Callback callback = search.callback;
                    if (callback != null) {
                        DetailActivity$Handler handler = (DetailActivity$Handler) callback;
                        // Once a callback is set, the dialog closes on every tap, even when the
                        // already-selected result is tapped again.
                        search.close();
                        if (!select) {
                            // The outer activity is reached through the handler's
                            // enclosing-instance reference.
                            DetailActivity activity = handler.this$0;
                            activity.sourceCode = parcel.getWebSourceData().getCode();
                            activity.title = parcel.getTitle();
                            activity.coverUrl = parcel.getCoverUrl();
                            activity.author = parcel.getAuthor();
                            activity.link = parcel.getLink();
                            activity.refresh(false);
                            activity.applySource(parcel.getWebSourceData());
                        }
                    }
                }
            }
        });
        ImageLoader.load(context, parcel.getCoverUrl(), viewHolder.ivCover, "");
    }

    public interface Listener {
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_engine)
        public TextView tvEngine;
        @BindView(R.id.tv_check)
        public TextView tvCheck;
        @BindView(R.id.iv_check)
        public ImageView ivCheck;
        @BindView(R.id.iv_cover)
        public RoundImageView ivCover;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Runs after bind, because ivCover is only assigned by ButterKnife.bind.
            ivCover.setCornerRadius(DensityUtil.dp(3));
        }
    }
}
