/*
 * Screen listing playback history records, newest first, with a button that deletes all of them
 * after confirmation. initData sets up the title bar and a vertical list whose adapter shows
 * playBooks. If the adapter has no rows, it reads PlayBookData from LitePal asynchronously and
 * passes the result to HistoryLoadCallback along with this activity. Confirming the delete dialog
 * runs ClearHistoryListener. setEmptyVisible switches between the empty panel and the list.
 */
package ting.shu.reader.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import ting.shu.reader.AppDataUtils;
import ting.shu.reader.Presenter;
import ting.shu.reader.ClearHistoryListener;
import ting.shu.reader.HistoryLoadCallback;
import ting.shu.reader.R;
import ting.shu.reader.adapters.HistoryListAdapter;
import ting.shu.reader.common.view.BaseActivity;
import ting.shu.reader.data.sql.PlayBookData;

public class HistoryActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_bar_title)
    public TextView tvBarTitle;
    @BindView(R.id.tv_bar_ok)
    public TextView tvBarOk;
    @BindView(R.id.rv_content)
    public RecyclerView rvContent;
    @BindView(R.id.tv_retry)
    public TextView tvRetry;
    @BindView(R.id.llyt_all_retry)
    public LinearLayout llytAllRetry;
    /**
     * The adapter is built over this list in initData.
     */
    public List<PlayBookData> playBooks = new ArrayList<>();
    //历史记录
    public HistoryListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_history;
    }


    @OnClick({R.id.iv_back, R.id.tv_bar_ok})
    public void onViewClicked(View view) {
        // Back closes the screen. The other button only opens a confirmation, and deletion is left
        // to ClearHistoryListener on the positive button.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_bar_ok:
                //全删
                AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("删除全部历史记录？")
                        .setPositiveButton("确定", new ClearHistoryListener(this))
                        .setNegativeButton("取消", null)
                        .create();
                dialog.show();
                break;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        AppDataUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.white));
        tvBarTitle.setText("历史记录");
        tvBarOk.setVisibility(View.VISIBLE);
        tvBarOk.setText("全删");

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvContent.setLayoutManager(layoutManager);

        //历史记录
        adapter = new HistoryListAdapter(activity, playBooks, new HistoryListAdapter.ItemClickListener() {});
        rvContent.setAdapter(adapter);
        // The empty panel's text is set once here; setEmptyVisible only switches which view is
        // shown.
        tvRetry.setText("空空如也");
        // The database is read only when the adapter reports no rows. findAsync runs the query off
        // the calling thread, ordered by descending timestamp, and hands the rows to
        // HistoryLoadCallback.
        if (adapter.getItemCount() == 0) {
            // 查询数据库
            LitePal.order("timestamp desc").findAsync(PlayBookData.class).listen(new HistoryLoadCallback(this));
        }
    }

    @Override
    public boolean shouldTrackPage() {
        return false;
    }

    @Override
    public Presenter createPresenter() {
        // No presenter; this screen queries the database directly.
        return null;
    }


    /**
     * Static and taking the activity, so outside code holding it can switch the views. isEmpty
     * true shows the empty panel and hides the list, and false does the reverse.
     */
    public static void setEmptyVisible(HistoryActivity activity, boolean isEmpty) {
        activity.llytAllRetry.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        activity.rvContent.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
