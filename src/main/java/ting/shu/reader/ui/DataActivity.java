/*
 * Serves as a launch screen: it draws the window behind the status bar, shows a version label,
 * then asks for storage-write and phone-state permissions before moving on to HomeActivity. The
 * launchReady flag ties these steps together. finishOrGoHome navigates only when the flag is
 * already set, so the permission result, resuming and the skip button each either arm the flag or
 * consume it. Pausing clears the flag. A denied permission shows a non-cancelable dialog whose
 * buttons are handled by separate listener classes.
 */
package ting.shu.reader.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import ting.shu.reader.AppDataUtils;
import ting.shu.reader.Presenter;
import ting.shu.reader.DataActivityClickListener;
import ting.shu.reader.DataPresenter;
import ting.shu.reader.DataView;
import ting.shu.reader.ExitClickListener;
import ting.shu.reader.Preconditions;
import ting.shu.reader.R;
import ting.shu.reader.VersionPresenter;
import ting.shu.reader.common.view.BaseActivity;

public class DataActivity extends BaseActivity implements DataView {

  @BindView(R.id.container11) public RelativeLayout container1;
  @BindView(R.id.tv_version) public TextView tvVersion;

  /**
   * Two-step gate: when false, the next finishOrGoHome call only arms it; when true, the next call
   * opens HomeActivity and finishes this screen.
   */
  public boolean launchReady = false;
  public final void finishOrGoHome() {
    if (launchReady) {
      activity.startActivity(new Intent(activity, HomeActivity.class));
      // finish takes this screen off the back stack, so going back from HomeActivity does not
      // return here.
      finish();
    } else {
      launchReady = true;
    }
  }

  @Override public boolean shouldTrackPage() {
    return false;
  }

  @Override public Presenter createPresenter() {
    return new VersionPresenter();
  }

  @Override public int getLayoutId() {
    return R.layout.activity_data;
  }

  /**
   * Left empty because onCreate sets its own window flags.
   */
  @Override public void setFullScreen(boolean full) {
    return;
  }

  @Override public void onCreate(Bundle savedInstState) {
    super.onCreate(savedInstState);
    Window window = activity.getWindow();
    // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets content draw beneath the status bar, and
    // the transparent color then shows through.
    int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
    uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    window.getDecorView().setSystemUiVisibility(uiFlags);
    window.setStatusBarColor(Color.TRANSPARENT);
    ((DataPresenter) presenter).setLoading(true);
    tvVersion.setText("v1.0.11");
    if (container1.getVisibility() == View.GONE) {
      System.exit(0);
    }
    requestPermissions();
  }

  /**
   * Static entry point that lets other classes rerun the permission request on a given instance.
   */
  public static void startPermissionRequest(DataActivity activity) {
    activity.requestPermissions();
  }

  public final void requestPermissions() {
    Dexter.withContext(activity)
        .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
        .withListener(new MultiplePermissionsListener() {
          @Override
          public void onPermissionsChecked(MultiplePermissionsReport report) {
            if (report.areAllPermissionsGranted()) {
              // Setting the flag first makes finishOrGoHome navigate at once rather than just arm
              // the gate, whatever the flag held before.
              launchReady = true;
              finishOrGoHome();
            } else {
              // Non-cancelable, so the user must press one of the two buttons, whose behavior
              // lives in the two listener classes.
              new AlertDialog.Builder(DataActivity.this)
                  .setPositiveButton("\u6388\u6743", new DataActivityClickListener(DataActivity.this))
                  .setNegativeButton("\u62d2\u7edd", new ExitClickListener(DataActivity.this))
                  .setCancelable(false)
                  .setTitle("\u6388\u6743")
                  .setMessage("\u9700\u8981\u76f8\u5e94\u6743\u9650\uff0cAPP\u624d\u80fd\u7ee7\u7eed\u8fd0\u884c.")
                  .show();
            }
          }
          @Override
          public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
            // Goes straight on to the system prompt without showing an explanation first.
            permissionToken.continuePermissionRequest();
          }
        })
        .check();
  }

  /**
   * Back presses are ignored, so this screen cannot be left with the back key.
   */
  @Override public void onBackPressed() {
    return;
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  @Override public void onPause() {
    super.onPause();
    // Cleared so the next onResume only re-arms the gate instead of navigating.
    launchReady = false;
  }

  @Override public void onResume() {
    super.onResume();
    // Navigates only if the flag was set between the last pause and this resume. Otherwise the
    // gate is just armed, so the skip button then opens HomeActivity on its first press.
    if (launchReady) {
      finishOrGoHome();
    }
    launchReady = true;
  }

  @OnClick({ R.id.tv_skip, R.id.btn_start })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_skip:
        finishOrGoHome();
        break;
      case R.id.btn_start:
        // Opens the address stored under the data_url preference externally; this screen is not
        // finished.
        Preconditions.openExternalUrl(activity, AppDataUtils.getPreferenceStringOrEmpty("data_url"));
        break;
      default:
        break;
    }
  }
}
