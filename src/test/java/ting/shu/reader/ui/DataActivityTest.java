/*
 * Drives the splash screen through its permission flow. answer takes the Dexter activity the
 * splash started, checks that it asks for exactly the storage-write and phone-state permissions,
 * delivers granted or denied results, and idles so the splash can react. Each test then inspects
 * what the splash started next: home after allowing; after refusing, a dialog whose positive
 * button starts a new Dexter request; and from the start button, a view intent for the data_url
 * preference, with skip going home.
 */
package ting.shu.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.DexterActivity;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ting.shu.reader.AppDataUtils;

/** The splash: the permission gate through Dexter, skip and start. */
@RunWith(RobolectricTestRunner.class)
public class DataActivityTest {

    /** Dexter asks the system from its own screen; the user answers there. */
    static void answer(Activity splash, boolean allow) {
        // This consumes the splash's next started intent, so each call needs a fresh Dexter launch
        // waiting in the queue.
        Intent ask = shadowOf(splash).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // The permissions are compared as sets, so their order in the request does not matter.
        assertEquals(new HashSet<>(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)),
                new HashSet<>(Arrays.asList(request.requestedPermissions)));
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // On allow, the shadow application is granted the permissions as well, so later permission
        // checks agree with the delivered results; on deny, nothing is granted.
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Consumes one entry from the activity's queue of started activities and returns its class
     * name.
     */
    private static String nextScreen(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void allowingThePermissionsLeadsHome() {
        DataActivity splash = Robolectric.buildActivity(DataActivity.class).setup().get();
        assertEquals("v1.0.11", splash.tvVersion.getText().toString());
        // container1 is already visible before any permission answer.
        assertEquals(View.VISIBLE, splash.container1.getVisibility());

        answer(splash, true);
        assertEquals(HomeActivity.class.getName(), nextScreen(splash));
        // Reaching home also finishes the splash.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingShowsTheDialogWhoseGrantAsksAgain() {
        DataActivity splash = Robolectric.buildActivity(DataActivity.class).setup().get();
        answer(splash, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        answer(splash, true);
        assertEquals(HomeActivity.class.getName(), nextScreen(splash));
    }

    @Test
    public void startOpensTheDataUrlAndSkipGoesHome() {
        AppDataUtils.putPreference("data_url", "http://localhost/data");
        DataActivity splash = Robolectric.buildActivity(DataActivity.class).setup().get();
        answer(splash, false);
        // After a refusal no home intent is queued, so the next started intents come from the
        // button clicks below; the dialog is dismissed first.
        ShadowDialog.getLatestDialog().dismiss();

        splash.findViewById(ting.shu.reader.R.id.btn_start).performClick();
        ShadowLooper.idleMainLooper();
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The intent's data is the data_url preference that was set before the splash was built.
        assertEquals("http://localhost/data", web.getDataString());

        splash.findViewById(ting.shu.reader.R.id.tv_skip).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(HomeActivity.class.getName(), nextScreen(splash));
    }
}
