/*
 * Main screen with four bottom tabs and a floating play button. initData creates the four tab
 * fragments, or restores them from the saved bundle, and shows them in a pager that the radio
 * group switches. It also starts a version check through the presenter. onStart starts and binds
 * the playback service and onStop unbinds it; a second back press uses the bound service to stop
 * playback before the process is killed. The play button is shown and tinted from the static
 * App.playBookData on each resume and is also re-tinted by color events.
 */
package ting.shu.reader.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.support.v4.media.session.MediaControllerCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.umeng.analytics.MobclickAgent;

import ghost.ActivityHook;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ting.shu.reader.App;
import ting.shu.reader.Preconditions;
import ting.shu.reader.R;
import ting.shu.reader.TextBuilder;
import ting.shu.reader.TingShuService;
import ting.shu.reader.VersionPresenter;
import ting.shu.reader.ConfigPresenter;
import ting.shu.reader.DataView;
import ting.shu.reader.Presenter;
import ting.shu.reader.EpisodeCacheTask;
import ting.shu.reader.adapters.MyViewPagerAdapter;
import ting.shu.reader.data.bean.EpisodeParcel;
import ting.shu.reader.common.view.BaseActivity;
import ting.shu.reader.common.view.BaseFragment;
import ting.shu.reader.data.event.NotifyColorEvent;
import ting.shu.reader.widget.NoScrollViewPager;
import ting.shu.reader.AppDataUtils;

public class HomeActivity extends BaseActivity implements DataView {
  @BindView(R.id.rb_home) public RadioButton rbHome;
  @BindView(R.id.rb_collect) public RadioButton rbCollect;
  @BindView(R.id.rb_radio) public RadioButton rbRadio;

  @BindView(R.id.rb_more) public RadioButton rbMore;
  @BindView(R.id.viewpager) public NoScrollViewPager mViewPager;
  @BindView(R.id.radio_group) public RadioGroup radioGroup;
  @BindView(R.id.fab_play) public FloatingActionButton fabPlay;
  /**
   * The four fragments are also kept in their own fields so onSaveInstanceState can store each one
   * under its class name.
   */
  public BaseFragment findFragment;
  public BaseFragment collectFragment;
  public BaseFragment radioFragment;
  public BaseFragment moreFragment;
  public MyViewPagerAdapter pagerAdapter;
  /**
   * Set by the first back press and cleared by exitHandler three seconds later. A back press while
   * it is true exits the app.
   */
  public boolean exitPending = false;
  /**
   * Maps tab index to fragment. Keys 0 to 3 match the indices that the radio group listener
   * assigns to the four buttons.
   */
  public SparseArray<BaseFragment> fragments = new SparseArray<>();
  public int currentTabIndex = 0;
  public boolean serviceBound;
  public TingShuService playService;
  /**
   * playService stays null until the first connection. onBackPressed checks that null before
   * stopping playback.
   */
  public ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
      // The cast assumes a local, in-process binding, where the binder is the service's own
      // LocalBinder.
      playService = ((TingShuService.LocalBinder) binder).getService();
      serviceBound = true;
      try {
        // A failure is only logged.
        new MediaControllerCompat(activity, playService.mediaSession.getSessionToken());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      serviceBound = false;
    }
  };

  @Override public void initData(Bundle savedInstanceState) {
    AppDataUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.white));


    Drawable homeIcon = getResources().getDrawable(R.drawable.selector_rb);
    // setCompoundDrawables draws using the bounds set here, so each tab icon is a fixed 22dp
    // square whatever its intrinsic size.
    homeIcon.setBounds(0, 0, AppDataUtils.dpToPx( 22), AppDataUtils.dpToPx( 22));
    rbHome.setCompoundDrawables(null, homeIcon, null, null);


    Drawable collectIcon = getResources().getDrawable(R.drawable.selector_star);
    collectIcon.setBounds(0, 0, AppDataUtils.dpToPx( 22), AppDataUtils.dpToPx( 22));
    rbCollect.setCompoundDrawables(null, collectIcon, null, null);

    Drawable radioIcon = getResources().getDrawable(R.drawable.selector_radio);
    radioIcon.setBounds(0, 0, AppDataUtils.dpToPx(22), AppDataUtils.dpToPx( 22));
    rbRadio.setCompoundDrawables(null, radioIcon, null, null);

    Drawable moreIcon = getResources().getDrawable(R.drawable.selector_more);
    moreIcon.setBounds(0, 0, AppDataUtils.dpToPx( 22), AppDataUtils.dpToPx( 22));
    rbMore.setCompoundDrawables(null, moreIcon, null, null);

    App.staticConstant.setReward(false);

    // On restore, fragments come back from the bundle under their class names (onSaveInstanceState).
    if (savedInstanceState == null) {
      findFragment = new FindFragment();
      collectFragment = new CollectFragment();
      radioFragment = new RadioFragment();

      moreFragment = new MoreFragment();
    } else {
      findFragment = (FindFragment) fragmentManager.getFragment(savedInstanceState, FindFragment.class.getName());
      collectFragment = (CollectFragment) fragmentManager.getFragment(savedInstanceState, CollectFragment.class.getName());
      radioFragment = (RadioFragment) fragmentManager.getFragment(savedInstanceState, RadioFragment.class.getName());

      moreFragment = (MoreFragment) fragmentManager.getFragment(savedInstanceState, MoreFragment.class.getName());
    }
    // The key order decides which page each tab shows: 0 is the find page, 1 collect, 2 radio and
    // 3 more.
    fragments.put(0, findFragment);
    fragments.put(1, collectFragment);
    fragments.put(2, radioFragment);

    fragments.put(3, moreFragment);
    pagerAdapter = new MyViewPagerAdapter(fragmentManager, fragments);
    mViewPager.setAdapter(pagerAdapter);
    // A limit of 5 is more than the four pages, so once created, no fragment is destroyed when the
    // tabs switch.
    mViewPager.setOffscreenPageLimit(5);
    mViewPager.setNoScroll(true);
    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id outside these four cases leaves currentTabIndex as it was, so the pager stays on
        // the previous page.
        switch (checkedId) {
          case R.id.rb_home:
            currentTabIndex = 0;
            break;
          case R.id.rb_collect:
            currentTabIndex = 1;
            break;
          case R.id.rb_radio:
            currentTabIndex = 2;
            break;
          case R.id.rb_more:
            currentTabIndex = 3;
            break;
        }
        // Passing false switches the page without the scroll animation.
        mViewPager.setCurrentItem(currentTabIndex, false);
      }
    });
    // If rb_home is not already checked, checking it fires the listener above and puts the pager
    // on page 0.
    radioGroup.check(R.id.rb_home);
    ((ConfigPresenter) presenter).checkVersion(false);


    App.staticConstant.setReward(false);
  }

  @Override
  public Presenter createPresenter() {
    return new VersionPresenter();
  }

  @Override
  public boolean shouldTrackPage() {
    return true;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_home;
  }

  @Override
  public void onBackPressed() {
    // Example: a press at 0s shows the toast and posts a reset for 3s. A second press at 1s exits;
    // a second press at 4s only starts the cycle again.
    if (exitPending) {
      if (playService != null) {
        try {
          playService.stopPlayback();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      // If no service has connected yet, the process is killed without stopping playback.
      Process.killProcess(Process.myPid());
    } else {
      exitPending = true;
      Toast.makeText(HomeActivity.this, "再按一次退出app", Toast.LENGTH_SHORT).show();
      exitHandler.sendEmptyMessageDelayed(0, 3000);
    }
  }

  /**
   * Created during construction on the UI thread, so it handles messages there. Any message clears
   * the pending exit, whatever its what value.
   */
  public Handler exitHandler = new Handler() {
    @Override public void handleMessage(Message msg) {
      exitPending = false;
    }
  };

  @Override
  public void showConfigError(boolean isBackup) {
    // Only a failure of the main configuration shows the prompt; when isBackup is true nothing
    // happens.
    if (!isBackup) {
      AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("注意")
          .setMessage("当前配置信息请求失败，请立即切换配置，以防App无法使用！！！")
          .setPositiveButton("切换配置", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              Preconditions.switchConfig(activity);
            }
          })
          .create();
      // Touching outside does not close the dialog, and its single button leads to switchConfig.
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void  onColorEvent(NotifyColorEvent event) {
    // If either color is 0, the tint is left unchanged. Only the background color is applied; the
    // text color just gates the update.
    if (event.getBgColor() != 0 && event.getTxtColor() != 0) {
      fabPlay.setBackgroundTintList(ColorStateList.valueOf(event.getBgColor()));
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Hardware volume keys adjust the media stream while this activity is in front.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
  }

  @Override public void onResume() {
    super.onResume();

    // Checked on every resume, so the button follows changes to App.playBookData made while this
    // activity was hidden. It is hidden when there is no book or the book URL is empty.
    if (App.playBookData == null || TextUtils.isEmpty(App.playBookData.getBookUrl())) {
      fabPlay.setVisibility(View.GONE);
    } else {
      fabPlay.setVisibility(View.VISIBLE);
      if ((App.playBookData.getBgColor() != 0 && App.playBookData.getTxtColor() != 0)) {
        fabPlay.setBackgroundTintList(ColorStateList.valueOf(App.playBookData.getBgColor()));
      }

      // A new listener replaces the old one on each resume. It reads App.playBookData when tapped,
      // not when it was set.
      fabPlay.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          HashMap map = TextBuilder.pairsToMap("title", App.playBookData.getTitle(),
              "bookUrl", App.playBookData.getBookUrl());

          map.put("episodeUrl", App.playBookData.getCurrentEpisodeUrl());
          MobclickAgent.onEventObject(App.appContext, "clickPlaying", map);
          // With an empty App.playList, a radio entry opens the radio screen directly, and a book
          // first reloads its episodes from cache. A non-empty list goes straight to the player at
          // the current episode.
          if (App.playList.isEmpty()) {
            if (App.playBookData.getSiteCode().equals("radio")) {
              Preconditions.openRadio(activity, App.playBookData.getTitle(), App.playBookData.getCoverUrl(), App.playBookData.getArtist(),
                  App.playBookData.getBookUrl());
            } else {
              EpisodeCacheTask task = new EpisodeCacheTask();
              task.listener = new EpisodeCacheTask.LoadCallback() {
                @Override public void onStart() {
                }

                @Override public void onResult(boolean result, List<EpisodeParcel> episodes) {
                  // The result flag is not checked. An empty episode list leaves playList as it
                  // was and opens nothing, so the tap has no visible effect.
                  if (!episodes.isEmpty()) {
                    App.playList.clear();
                    App.playList.addAll(episodes);
                    Preconditions.openPlayer(activity, App.playBookData.getCurrentEpisodeUrl());
                  }
                }
              };
              task.readFromCache = true;
              task.execute();
            }
          } else {
            Preconditions.openPlayer(activity, App.playBookData.getCurrentEpisodeUrl());
          }
        }
      });
    }
  }

  @Override public void onStart() {
    ActivityHook.Call(this);
    super.onStart();
    Intent serviceIntent = new Intent(this, TingShuService.class);
    // Because the service is started as well as bound, it keeps running after onStop unbinds it.
    startService(serviceIntent);
    bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
  }

  @Override public void onStop() {
    super.onStop();
    // This pairs with bindService in onStart, so each visible period holds exactly one binding.
    unbindService(serviceConnection);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Read back in initData under the same names.
    fragmentManager.putFragment(outState, FindFragment.class.getName(), findFragment);
    fragmentManager.putFragment(outState, CollectFragment.class.getName(), collectFragment);
    fragmentManager.putFragment(outState, RadioFragment.class.getName(), radioFragment);
    fragmentManager.putFragment(outState, MoreFragment.class.getName(), moreFragment);
  }
}
