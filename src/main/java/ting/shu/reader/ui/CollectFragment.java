/*
 * Shows the rows of the BookCollectData table in a three-column grid and rebuilds the list
 * whenever a CollectEvent arrives on the EventBus. initView registers with the bus and loads once,
 * and onDestroyView unregisters, so events refresh the list only while the view exists. Every
 * refresh runs an asynchronous LitePal query and replaces the adapter with a new one. The static
 * helpers let code outside the class reload the tab or reach its host activity.
 */
package ting.shu.reader.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;
import org.litepal.crud.callback.FindMultiCallback;

import ting.shu.reader.Presenter;
import ting.shu.reader.R;
import ting.shu.reader.adapters.CollectListAdapter;
import ting.shu.reader.common.view.BaseFragment;
import ting.shu.reader.data.event.CollectEvent;
import ting.shu.reader.data.sql.BookCollectData;

/**
 * Home tab 1: the collected books and radios, newest first, and an "add" tile at the end.
 */
public class CollectFragment extends BaseFragment<Presenter> {

    public RecyclerView rvCollect;
    public CollectListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_collect;
    }

    @Override
    public Presenter createPresenter() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        rvCollect = getView().findViewById(R.id.rv_collect);
        rvCollect.setLayoutManager(new GridLayoutManager(context, 3));
        // Registering here and unregistering in onDestroyView ties the subscription to the view.
        // EventBus throws if the same subscriber is registered twice without unregistering in
        // between.
        EventBus.getDefault().register(this);
        refresh();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void refresh() {
        // Sorted by timestamp, newest first. The result arrives later through onFinish, possibly
        // after the view is gone.
        LitePal.order("timestamp desc").findAsync(BookCollectData.class).listen(new FindMultiCallback<BookCollectData>() {
            @Override
            public void onFinish(List<BookCollectData> list) {
                // Drops the result if the view was destroyed while the query ran.
                if (!isViewCreated) {
                    return;
                }
                // the adapter draws its last slot as the "add" tile
                list.add(new BookCollectData());
                // A new adapter replaces the old one on every refresh. With no stored rows, the
                // list holds only the add tile.
                adapter = new CollectListAdapter(list, context, new CollectItemListener(CollectFragment.this));
                rvCollect.setAdapter(adapter);
            }
        });
    }

    public static void reloadCollects(CollectFragment fragment) {
        fragment.refresh();
    }

    public static Context hostActivityOf(CollectFragment fragment) {
        return fragment.activity;
    }

    /**
     * Delivered on the main thread, so refresh may set the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectEvent(CollectEvent event) {
        refresh();
    }

    /** Hands the list's taps to this tab. */
    public static class CollectItemListener implements CollectListAdapter.CollectCallback {
        public final CollectFragment fragment;

        public CollectItemListener(CollectFragment fragment) {
            this.fragment = fragment;
        }
    }
}
