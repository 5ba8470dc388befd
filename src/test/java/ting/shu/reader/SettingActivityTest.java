/*
 * Checks the settings screen under Robolectric. Each of the five switches flips when clicked, and
 * its new value survives the activity being destroyed and built again. The back button finishes
 * the screen, and the delete entry asks for confirmation before it empties the external cache
 * folder. The switches helper fixes the order of the switch fields, so the two activity instances
 * can be compared index by index.
 */
package ting.shu.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.kyleduo.switchbutton.SwitchButton;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ting.shu.reader.ui.SettingActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Returns the five switch fields in a fixed order. The restart test relies on index i naming
     * the same setting in both activity instances, and its loops assume there are exactly five.
     */
    private static SwitchButton[] switches(SettingActivity a) {
        return new SwitchButton[]{a.switchAutoCacheNext, a.switchAutoPlay, a.switchShowAlbumArt,
                a.switchAudioOnError, a.switchIgnoreFocus};
    }

    @Test
    public void eachSwitchPersistsAcrossARestart() {
        ActivityController<SettingActivity> first = Robolectric.buildActivity(SettingActivity.class).setup();
        boolean[] before = new boolean[5];
        SwitchButton[] s = switches(first.get());
        for (int i = 0; i < 5; i++) {
            before[i] = s[i].isChecked();
            // performClick toggles the switch, so the value expected after the restart is the
            // negation of before[i]: unchecked before means checked after.
            s[i].performClick();
        }
        // After the clicks, the shared static App.autoRetry must still be false, so a switch that
        // began writing it would fail this test.
        assertFalse(App.autoRetry);
        // The first activity is fully destroyed before the second is built, so the second can only
        // read what was persisted, not the live views.
        first.pause().stop().destroy();

        SwitchButton[] again = switches(Robolectric.buildActivity(SettingActivity.class).setup().get());
        for (int i = 0; i < 5; i++) {
            assertEquals("switch " + i, !before[i], again[i].isChecked());
        }
    }

    @Test
    public void backFinishes() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        a.findViewById(R.id.iv_back).performClick();
        // Idling the main looper runs any work the click posted before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void deleteCacheAsksThenEmptiesTheCacheFolder() throws Exception {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        File dir = new File(a.getExternalCacheDir(), "book");
        // mkdirs returns false if the folder already exists, so the test needs a cache without a
        // book folder in it.
        assertTrue(dir.mkdirs());
        new FileOutputStream(new File(dir, "episode.mp3")).close();

        a.findViewById(R.id.tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The click alone only shows the dialog; the folder must still exist until the positive
        // button is pressed.
        assertTrue(dir.exists());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        File cache = a.getExternalCacheDir();
        // Passes whether the delete removed the cache directory itself or only its contents.
        assertTrue(!cache.exists() || cache.list().length == 0);
        assertFalse(dialog.isShowing());
    }
}
