/*
 * Switches the dark status bar icon flag on one vendor's system. It reads that system's hidden
 * window fields through reflection and writes the updated flags back to the activity window.
 */
package ting.shu.reader;

import android.app.Activity;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Flyme's dark status bar icons, set through its hidden window flags.
 */
public class FlymeStatusBar {
    public static void setFlymeStatusBarDarkIcon(Activity activity, boolean dark) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // On systems without these fields getDeclaredField throws, and the catch below leaves
            // the window unchanged.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // When dark is set the flag bit is ORed in; otherwise it is masked out. With flags
            // 0b100 and bit 0b001, dark gives 0b101 and light keeps 0b100.
            meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
            // The edited params only take effect once they are set back on the window.
            activity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
