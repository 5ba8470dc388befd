/*
 * Walks the app from its launcher intent to the home screen under Robolectric with native
 * graphics, saving a PNG of each screen it reaches. StubMain starts first so the app's network
 * calls get answers. The splash then starts a permission screen that is granted everything it asks
 * for, the player service's bind is arranged, and the splash's next started activity opens as
 * HomeActivity. The helpers open, settle and shot are the shared steps: open builds an activity
 * and idles, settle pumps the looper for about a second, and shot renders a view to a file.
 */
package ting.shu.reader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ting.shu.reader.TestKit.waitFor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ting.shu.reader.ui.FindFragment;
import ting.shu.reader.ui.FindListFragment;
import ting.shu.reader.ui.HomeActivity;
import ting.shu.reader.ui.HomeActivityTest;
import ting.shu.stub.StubMain;

/**
 * Not a test: the README's start command. Starts the stand-in servers (StubMain), then the app from
 * its launcher, answers the permission request as a user would, and writes a PNG of each screen
 * it reaches to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * The path is relative to the working directory of the run; shot creates the folder on first
     * use.
     */
    private final File dir = new File("target/screens");

    @Test
    public void start() throws Exception {
        StubMain.main(new String[0]);
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent alone picks the first screen, so changing the launcher activity
        // changes what the first shot shows.
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        shot(splash.getWindow().getDecorView(), "1-splash");

        // Dexter asks the system from its own screen; the user allows both permissions
        Activity dexter = open(shadowOf(splash).getNextStartedActivity());
        // The permission request is read from the activity the splash started, not from the splash
        // itself.
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // Granting in the shadow application before delivering the result makes later permission
        // checks agree with the results array.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        ShadowLooper.idleMainLooper();

        // This must run before HomeActivity is built, so that its bind gets a binder back.
        HomeActivityTest.serviceAnswersBind();
        // The splash's queue of started activities is read a second time; after the permission
        // answer, its next entry is the home screen.
        HomeActivity home = (HomeActivity) open(shadowOf(splash).getNextStartedActivity());
        FindFragment find = (FindFragment) home.findFragment;
        // Waits until the first category page actually has items, so the screenshot shows loaded
        // content.
        waitFor("the Find tab's categories", () -> find.tablayout.getTabCount() > 0 && find.fragments.size() > 0
                && !((FindListFragment) find.fragments.get(0)).items.isEmpty());
        Dialog notice = ShadowDialog.getLatestDialog();
        // A dialog may be up once the Find tab loads; it is captured and then dismissed so it does
        // not cover the later shots.
        if (notice != null && notice.isShowing()) {
            shot(notice.getWindow().getDecorView(), "2-home-notice");
            notice.dismiss();
        }
        shot(home.getWindow().getDecorView(), "3-home-find");
        // tabs and names are paired by index, so both arrays must stay the same length.
        View[] tabs = {home.rbCollect, home.rbRadio, home.rbMore};
        String[] names = {"4-home-collect", "5-home-radio", "6-home-more"};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].performClick();
            settle();
            shot(home.getWindow().getDecorView(), names[i]);
        }
    }

    private static Activity open(Intent intent) throws Exception {
        // Loads the class named in the intent's component and builds it with the same intent, so
        // its extras reach the activity. It throws if the class is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Lets network replies come in and the screen draw them. */
    private static void settle() throws InterruptedException {
        // Fifty rounds of a 20 ms sleep give about one second of wall time, with the main looper
        // drained each round.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private void shot(View root, String name) throws Exception {
        int w = root.getWidth(), h = root.getHeight();
        // A view that was never laid out reports a zero size. It is then measured and laid out at
        // exactly 720 by 1280 pixels, which at xhdpi (2x) is the configured 360 by 640 dp.
        if (w == 0 || h == 0) {
            w = 720;
            h = 1280;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // The run fails if PNG encoding fails; PNG is lossless, so the quality argument has no
            // effect.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos));
        }
        System.out.println("screen " + out.getAbsolutePath());
    }
}
