/*
 * Shows stored search keywords as tags and lets the user search again with one, delete one, or
 * clear them all. History lives in the first SPData row as a JSON string of keywords. loadHistory
 * reads that row asynchronously through LitePal, parses it into a list and hands the list to a
 * HistoryLoadListener. initView loads once into historyList, which the TagAdapter wraps directly,
 * so in-place changes to that list appear after notifyDataChanged. Adding and removing single
 * keywords is done by SearchHistoryAddListener and RemoveKeywordClickListener, each built with
 * this fragment and a keyword.
 */
package ting.shu.reader.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.callback.FindCallback;

import ting.shu.reader.AppDataUtils;
import ting.shu.reader.Presenter;
import ting.shu.reader.R;
import ting.shu.reader.common.view.BaseFragment;
import ting.shu.reader.data.sql.SPData;

/**
 * 搜索历史记录
 */
public class SearchHistoryFragment extends BaseFragment {

    @BindView(R.id.tags)
    public TagFlowLayout tags;
    @BindView(R.id.iv_del)
    public ImageView ivDel;
    public int maxHistoryCount = 20;
    public TagAdapter<String> tagAdapter;
    /**
     * The adapter holds this same list object, so it must be changed in place (addAll, clear)
     * rather than reassigned, or the tags would keep showing the old list.
     */
    public List<String> historyList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_history;
    }

    @Override
    public Presenter createPresenter() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The adapter is created only in this callback, so tagAdapter stays null until the
        // asynchronous load finishes; the clear-all handler below uses tagAdapter and so assumes
        // the load has completed.
        loadHistory(new HistoryLoadListener() {
            @Override
            public void onHistoryLoaded(List<String> list) {
                // Appended rather than assigned, keeping the list reference the adapter is given.
                historyList.addAll(list);
                tagAdapter = new TagAdapter<String>(historyList) {
                    @Override
                    public View getView(FlowLayout parent, int position, String word) {
                        TextView tag = (TextView) LayoutInflater.from(context).inflate(R.layout.item_search_history_tag, parent, false);
                        tag.setText(word);
                        return tag;
                    }
                };
                tags.setAdapter(tagAdapter);
            }
        });
        tags.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                ((SearchActivity) activity).search(historyList.get(position));
                return true;
            }
        });
        tags.setOnTagLongClickListener(new TagFlowLayout.OnTagLongClickListener() {
            @Override
            public boolean onTagLongClick(final TagView view, int position, FlowLayout parent) {
                String msg = "删除“" + historyList.get(position) + "”";
                new AlertDialog.Builder(activity)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("删除", new RemoveKeywordClickListener(SearchHistoryFragment.this, historyList.get(position)))
                        .setTitle(msg).show();
                return true;
            }
        });
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(activity)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An empty string is what loadHistory treats as no history, so the
                                // next load yields an empty list. The in-memory list is then
                                // emptied in place and the tags are redrawn.
                                AppDataUtils.saveSearchHistory("");
                                historyList.clear();
                                tagAdapter.notifyDataChanged();
                            }
                        })
                        .setTitle("删除全部记录？").show();
            }
        });
    }

    /**
     * Re-reads the stored history and hands it, with the keyword, to SearchHistoryAddListener. This
     * fragment's historyList is not touched here.
     */
    public static void addKeyword(SearchHistoryFragment historyFragment, String keyword) {
        historyFragment.loadHistory(new SearchHistoryAddListener(historyFragment, keyword));
    }

    /**
     * Delivers the result through the listener rather than a return value. The listener gets an
     * empty list when there is no SPData row or its history string is empty, and a null listener
     * makes the load a no-op apart from the query.
     */
    public final void loadHistory(final HistoryLoadListener listener) {
        FindCallback<SPData> callback = new FindCallback<SPData>() {
            @Override
            public void onFinish(SPData data) {
                // Starts empty, so both the no-row and empty-string cases fall through to the
                // listener with this list.
                List<String> list = new ArrayList<>();
                if (data != null && !TextUtils.isEmpty(data.getSearchHistory())) {
                    // The stored value is JSON text, parsed with fastjson using
                    // SearchHistoryTypeReference.
                    list = JSON.parseObject(data.getSearchHistory(), new SearchHistoryTypeReference(this));
                }
                if (listener != null) {
                    listener.onHistoryLoaded(list);
                }
            }
        };
        LitePal.findFirstAsync(SPData.class).listen(callback);
    }

    /**
     * Receives the parsed keyword list once per loadHistory call.
     */
    public interface HistoryLoadListener {
        void onHistoryLoaded(List<String> list);
    }
}
