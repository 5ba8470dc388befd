/*
 * Checks that ConfActivity's buttons switch the config source between type 1 and type 2, updating
 * App.configUrl, the stored type and the status text, and that the back button finishes the
 * activity.
 */
package ting.shu.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ting.shu.reader.ui.ConfActivity;

@RunWith(RobolectricTestRunner.class)
public class ConfActivityTest {

    @Test
    public void buttonsSwitchTheConfigSourceAndShowIt() {
        ConfActivity activity = Robolectric.buildActivity(ConfActivity.class).setup().get();
        assertTrue(App.configUrl.endsWith("/config/1"));

        activity.findViewById(R.id.btn_conf_url_c).performClick();
        // Runs the work the click posted to the main looper before the asserts read its results.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, AppDataUtils.getConfUrlType());
        assertTrue(App.configUrl.endsWith("/config/2"));
        assertTrue(activity.tvConfStatus.getText().toString().endsWith("2"));

        // The other button switches back, so configUrl again ends with /config/1.
        activity.findViewById(R.id.btn_conf_url_g).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(App.configUrl.endsWith("/config/1"));

        activity.findViewById(R.id.iv_bar_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
