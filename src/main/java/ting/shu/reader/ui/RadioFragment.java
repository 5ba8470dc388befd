/*
 * Loads in two stages through RadioPresenter. With no source yet, reload asks for one and
 * showSource receives it; loadChannel then asks for the stations of one category page, and the
 * list comes back through onPostExecute. Both stages start in the loading state and end in either
 * the list or the empty text, and tapping the empty text runs reload again. currentChannel indexes
 * both the source's title list and its page list; the channel dialog reports a pick through Host.
 */
package ting.shu.reader.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ting.shu.reader.R;
import ting.shu.reader.RadioListTask;
import ting.shu.reader.RadioPresenter;
import ting.shu.reader.adapters.RadioListAdapter;
import ting.shu.reader.common.view.BaseFragment;
import ting.shu.reader.data.bean.BookParcel;
import ting.shu.reader.data.sql.WebSourceRadioData;
import ting.shu.reader.widget.dialog.DialogRadioChannel;

/**
 * Home tab 2, the radio: the stations of the current channel; the channel button picks another.
 */
public class RadioFragment extends BaseFragment<RadioPresenter> implements RadioListTask.ResultHost {

    /** Holds the tab for the channel dialog's listeners and hands the pick to it. */
    public static class Host {
        public final RadioFragment fragment;

        public Host(RadioFragment fragment) {
            this.fragment = fragment;
        }

        public void onChannelSelected(int position) {
            fragment.onChannelSelected(position);
        }
    }

    public TextView tvChannel;
    public RecyclerView rvRadio;
    public ProgressBar pbLoading;
    public TextView tvEmpty;

    /**
     * Null until showSource. While it is null, the channel button does nothing and reload asks for
     * the source first.
     */
    public WebSourceRadioData source;
    /**
     * Starts at 0 and indexes both category lists of source.
     */
    public int currentChannel;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_radio;
    }

    @Override
    public RadioPresenter createPresenter() {
        return new RadioPresenter();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        View root = getView();
        tvChannel = root.findViewById(R.id.tv_channel);
        rvRadio = root.findViewById(R.id.rv_radio);
        pbLoading = root.findViewById(R.id.pb_loading);
        tvEmpty = root.findViewById(R.id.tv_empty);
        rvRadio.setLayoutManager(new LinearLayoutManager(context));
        // The dialog gets the current index so it can mark the channel in use.
        tvChannel.setOnClickListener(v -> {
            if (source != null) {
                new DialogRadioChannel(context, source.getCategoryTitlesList(), currentChannel, new RadioChannelListener(new Host(this))).show();
            }
        });
        // The empty text doubles as a retry button.
        tvEmpty.setOnClickListener(v -> reload());
        reload();
    }

    public void reload() {
        showLoading();
        if (source == null) {
            presenter.loadSource();
        } else {
            loadChannel();
        }
    }

    /** The radio source is ready: list its current channel. */
    public void showSource(WebSourceRadioData source) {
        this.source = source;
        // A source with fewer pages than the saved index falls back to the first channel. For
        // example, channel 5 with 3 pages becomes 0.
        if (currentChannel >= source.getCategoryPageList().size()) {
            currentChannel = 0;
        }
        loadChannel();
    }

    public void loadChannel() {
        showLoading();
        List<String> titles = source.getCategoryTitlesList();
        // Titles may be fewer than pages, and then the button shows "". For example, 4 pages, 3
        // titles and channel 3 gives "" while still loading page 3.
        tvChannel.setText(currentChannel < titles.size() ? titles.get(currentChannel) : "");
        presenter.loadChannel(source, source.getCategoryPageList().get(currentChannel));
    }

    public void onChannelSelected(int position) {
        currentChannel = position;
        loadChannel();
    }

    @Override
    public void onPostExecute(List<BookParcel> books) {
        // Ignores a result that arrives after the view is gone.
        if (!isViewCreated) {
            return;
        }
        // Null and empty results both show the empty text, so either can be retried by a tap.
        if (books == null || books.isEmpty()) {
            showEmpty();
            return;
        }
        // A new adapter for every result replaces the previous channel's list.
        rvRadio.setAdapter(new RadioListAdapter(books, context));
        rvRadio.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.GONE);
    }

    /**
     * Exactly one of the list, the progress bar and the empty text is visible at a time, both here
     * and in showEmpty and onPostExecute.
     */
    public void showLoading() {
        rvRadio.setVisibility(View.GONE);
        pbLoading.setVisibility(View.VISIBLE);
        tvEmpty.setVisibility(View.GONE);
    }

    public void showEmpty() {
        rvRadio.setVisibility(View.GONE);
        pbLoading.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.VISIBLE);
    }
}
