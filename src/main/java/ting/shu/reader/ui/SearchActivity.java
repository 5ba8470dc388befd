/*
 * Runs a search screen that switches between a search-history panel and a tabbed result pager. A
 * keyword passed in the intent triggers a search at startup. Later searches start from the search
 * button, the keyboard search or enter key, or a call to search(keyword). The first search hands
 * the stored index code and the query to AppDataUtils.findAllWebSources. Later searches instead
 * reset and refresh every fragment held in fragments. The flags showingHistory and sourcePlayable
 * decide what back does, and blockNoticeShown limits the block notice to one toast per search.
 */
package ting.shu.reader.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ting.shu.reader.App;
import ting.shu.reader.AppDataUtils;
import ting.shu.reader.Presenter;
import ting.shu.reader.R;
import ting.shu.reader.SearchResultCallback;
import ting.shu.reader.ToastUtils;
import ting.shu.reader.adapters.MyViewPagerAdapter;
import ting.shu.reader.common.view.BaseActivity;
import ting.shu.reader.common.view.BaseFragment;
import ting.shu.reader.data.event.NotifyBlockEvent;

/**
 * 听书搜索
 *
 */
public class SearchActivity extends BaseActivity {

	@BindView(R.id.iv_back)
	public ImageView ivBack;
	@BindView(R.id.et_search)
	public EditText etSearch;
	@BindView(R.id.tablayout)
	public XTabLayout tablayout;
	@BindView(R.id.view_tablayout_line)
	public View viewTablayoutLine;
	@BindView(R.id.viewpager)
	public ViewPager viewpager;
	@BindView(R.id.tv_search)
	public TextView tvSearch;
	@BindView(R.id.flyt_history)
	public FrameLayout flytHistory;
	/**
	 * Every value is cast to SearchFragment on each search after the first, so only SearchFragment
	 * instances may be stored here.
	 */
	public SparseArray<BaseFragment> fragments = new SparseArray<>();
	/**
	 * Indexed directly by pager position in getPageTitle, so it needs one entry per page.
	 */
	public List<String> tabTitles = new ArrayList<>();
	public SearchHistoryFragment historyFragment;
	public SearchPagerAdapter pagerAdapter;
	/**
	 * Set on the first search, so the source lookup runs at most once per activity instance and
	 * later searches reuse the existing fragments.
	 */
	public boolean indexFetched = false; // 是否已经获取过索引码
	/**
	 * Kept in step with which panel is visible; onBackPressed reads it to choose between finishing
	 * and returning to history.
	 */
	public boolean showingHistory = true;
	/**
	 * When false, back always finishes the screen and a hint toast is shown once at startup.
	 */
	public boolean sourcePlayable = true; // 片源是否可播放
	/**
	 * Reset by every search, so the block notice appears at most once per search.
	 */
	public boolean blockNoticeShown = false;

	/**
	 * Gives callers outside the class the inherited activity field of the given instance.
	 */
	public static BaseActivity getBaseActivity(SearchActivity searchActivity) {
		return searchActivity.activity;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_search;
	}

	@Override
	public Presenter createPresenter() {
		return null;
	}

	@Override
	public boolean shouldTrackPage() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppDataUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.white));
		Bundle bundle = getIntent().getExtras();
		// The keyword may be null or empty; that choice decides which panel is shown first.
		String keyword = bundle.getString("key_string");//搜索词 可能为空
		this.sourcePlayable = bundle.getBoolean("key_boolean");

		//历史记录
		historyFragment = new SearchHistoryFragment();
		// Assigned before the search(null) call below, so the first search can pass the keyword on
		// to the history fragment.
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.flyt_history, historyFragment)
				.commit();

		//有搜索关键词
		if (!TextUtils.isEmpty(keyword)) {
			etSearch.setText(keyword);
			etSearch.setSelection(keyword.length());
			tablayout.setVisibility(View.VISIBLE);
			viewTablayoutLine.setVisibility(View.VISIBLE);
			viewpager.setVisibility(View.VISIBLE);
			flytHistory.setVisibility(View.GONE);
			showingHistory = false;
			// Passes null so that search reads the text just placed in etSearch.
			search(null);
		} else {//没搜索关键词
			tablayout.setVisibility(View.GONE);
			viewTablayoutLine.setVisibility(View.GONE);
			viewpager.setVisibility(View.GONE);
			flytHistory.setVisibility(View.VISIBLE);
			showingHistory = true;
		}


		// The listeners are bound after the initial setText, so the text watcher does not react to
		// the preset keyword.
		bindViewListeners();
		if (!sourcePlayable) {
			Toast.makeText(activity, "左右滑动试试其他网站片源能否播放", Toast.LENGTH_LONG).show();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBlockEvent(NotifyBlockEvent msg) {
		if (!blockNoticeShown) {
			blockNoticeShown = true;
			ToastUtils.showShort(activity, "已屏蔽此关键词部分搜索结果，请至百度或原网站搜索");
		}
	}

	@Override
	public void onBackPressed() {
		// From the results panel, back returns to history without finishing; from history, or when
		// the source was not playable, it closes the screen.
		if (showingHistory || !sourcePlayable) {
			finish();
		} else {
			tablayout.setVisibility(View.GONE);
			viewTablayoutLine.setVisibility(View.GONE);
			viewpager.setVisibility(View.GONE);
			flytHistory.setVisibility(View.VISIBLE);
			showingHistory = true;
		}
	}

	public class SearchPagerAdapter extends MyViewPagerAdapter {
		public SearchPagerAdapter(FragmentManager fm, SparseArray<BaseFragment> fragmentArray) {
			super(fm, fragmentArray);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles come from the outer activity's tabTitles list.
			return tabTitles.get(position);
		}
	}

	/**
	 * 隐藏键盘
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Any exception from clearing focus or hiding the keyboard is printed so that pausing
		// still completes.
		try {
			etSearch.clearFocus();
			hideKeyboard(etSearch);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绑定监听器
	 */
	private void bindViewListeners() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back icon uses the same rules as the system back key.
				onBackPressed();
			}
		});
		tvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchActivity.this.search(null);
			}
		});

		//搜索框中内容的变化而变化
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the box switches back to history; typing text does not show results
				// until a search runs.
				if (TextUtils.isEmpty(s.toString())) {
					tablayout.setVisibility(View.GONE);
					viewTablayoutLine.setVisibility(View.GONE);
					viewpager.setVisibility(View.GONE);
					flytHistory.setVisibility(View.VISIBLE);
					showingHistory = true;
				}
			}
		});
		//键盘搜索键或回车键触发搜索
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The event is null for IME actions, hence the null check. The action is consumed
				// only when search actually starts, so an empty box returns false.
				if (actionId == EditorInfo.IME_ACTION_SEARCH ||
						(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					return SearchActivity.this.search(null);//点击搜索后的响应
				}
				return false;
			}
		});
	}


	/**
	 * 搜索
	 *
	 * @param keyword
	 * @return 能否进行搜索
	 */
	public boolean search(String keyword) {
		// The view is null before binding or after unbind, and then nothing happens.
		if (etSearch == null) {
			return false;
		}
		// For example, search("abc") writes "abc" into the box with the cursor at 3, while
		// search(null) uses whatever the box already holds.
		if (!TextUtils.isEmpty(keyword)) {//参数不空
			etSearch.setText(keyword);
			//也可以使用这个api设置选中的位置
			etSearch.setSelection(keyword.length());
		} else {//参数为空  直接用输入框中的内容
			keyword = etSearch.getText().toString();
		}
		// An empty keyword shows a toast and returns false, leaving the panels unchanged.
		if (TextUtils.isEmpty(keyword)) {//关键字为空
			ToastUtils.showShort(activity, "请输入搜索内容");
			return false;
		}
		//使用Map格式添加要统计的参数
		HashMap<String, Object> hashMap = new HashMap<>();
		hashMap.put("name", keyword);
		MobclickAgent.onEventObject(App.appContext, "searchContent", hashMap);

		etSearch.clearFocus();//输入框失去焦点
		hideKeyboard(etSearch);//隐藏键盘
		tablayout.setVisibility(View.VISIBLE);
		viewTablayoutLine.setVisibility(View.VISIBLE);
		viewpager.setVisibility(View.VISIBLE);//显示一组结果
		flytHistory.setVisibility(View.GONE);//关闭历史记录页面
		showingHistory = false;
		// The history fragment receives a listener built with this keyword.
		if (historyFragment != null) {
			historyFragment.loadHistory(new SearchHistoryAddListener(historyFragment, keyword));
		}
		blockNoticeShown = false;
		String query = keyword;
		if (!indexFetched) {//第一次去获取一次搜索的索引码
			indexFetched = true;
			// A one-element array starting at 0 is passed to the callback together with the stored
			// index code and the query.
			final int[] index = {0};
			String indexString = AppDataUtils.getPreferenceStringOrEmpty("index_code");
			AppDataUtils.findAllWebSources(new SearchResultCallback(this, indexString, index, query));
		} else {
			SearchFragment searchFragment;
			// Each fragment gets the new keyword and webSearchOnly set to true. Its adapter books
			// and items are cleared before refreshSearch, so old results do not mix with the new
			// ones.
			for (int i = 0; i < fragments.size(); i++) {
				searchFragment = (SearchFragment) fragments.valueAt(i);
				searchFragment.keyword = query;
				searchFragment.webSearchOnly = true;
				if (searchFragment.adapter != null) {
					searchFragment.adapter.books.clear();
					searchFragment.adapter.notifyDataSetChanged();
				}
				searchFragment.items.clear();
				searchFragment.refreshSearch();
			}
		}
		// True tells callers, such as the editor action listener, that a search was started.
		return true;
	}

}
