/*
 * Sets up an activity's status bar: makeStatusBarTransparent draws content under a see-through
 * bar, setStatusBarColor gives the bar dark icons and a solid colour, and getStatusBarHeight
 * reports the bar's height in pixels so content can be padded below it. setStatusBarColor picks
 * its dark-icon route first by API level and, below Android 6.0, by the vendor system that
 * AppDataUtils.detectOsType reports. The methods act only on the window and resources passed in
 * and keep no state of their own.
 */
package ting.shu.reader.utils.statusbarutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import ting.shu.reader.AppDataUtils;
import ting.shu.reader.FlymeStatusBar;

public class StatusBarUtils {


    /**
     * Lays content out under the status bar and makes the bar transparent. Always returns true.
     */
    public static boolean makeStatusBarTransparent(Activity activity) {
        Window mWindow = activity.getWindow();
        // setSystemUiVisibility replaces the whole flag set; LAYOUT_FULLSCREEN lets the content
        // start at the top of the screen, and LAYOUT_STABLE keeps the reported insets the same
        // when bars show or hide, so a layout that must stay clear of the bar can pad itself by
        // getStatusBarHeight.
        mWindow.getDecorView().setSystemUiVisibility(//内容延伸到状态栏下
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        );
        // With a transparent bar, the content drawn underneath shows through; this method makes no
        // version or vendor checks.
        mWindow.setStatusBarColor(Color.TRANSPARENT);
        return true;


    }


    public static void setStatusBarColor(Activity activity,
                                         @ColorInt int statusColor) {
        int sdkInt = Build.VERSION.SDK_INT;
        // osType is consulted only on the pre-6.0 branch below.
        OSInfo.OSType osType = AppDataUtils.detectOsType(activity);
        Window mWindow = activity.getWindow();
        View decorView = mWindow.getDecorView();
        // This call replaces every earlier system UI flag with only the light-status-bar flag, so
        // layout flags set by makeStatusBarTransparent are cleared here.
        if (sdkInt >= Build.VERSION_CODES.M) {//6.0以及以上
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏文字颜色及图标为深色
        } else {//6.0以下
            if (osType == OSInfo.OSType.OS_TYPE_MIUI) {//小米手机MIUI
                Class<? extends Window> clazz = mWindow.getClass();
                try {
                    int darkModeFlag;
                    // MIUI keeps its dark-icon flag in a vendor class, so the constant is read by
                    // reflection and passed to setExtraFlags as both value and mask, which sets
                    // just that bit. Any reflection failure, as on a system without those members,
                    // is printed and the colour is still set below.
                    Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                    darkModeFlag = field.getInt(layoutParams);
                    Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                    setExtraFlags.invoke(mWindow, darkModeFlag, darkModeFlag);//只需要状态栏字体颜色改为黑色，设置darkModeFlag即可（原理类似6.0及以上修改SYSTEM_UI_FLAG_LIGHT_STATUS_BAR属性）
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (osType == OSInfo.OSType.OS_TYPE_FLYME) {//魅族手机FLYME
                // true asks FlymeStatusBar for dark status bar icons.
                FlymeStatusBar.setFlymeStatusBarDarkIcon(activity, true);

            } else if (osType == OSInfo.OSType.OS_TYPE_COLOR) {//ColorOS，5.1及以上
                if (sdkInt >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    // This replaces all earlier system UI flags with the light-navigation-bar flag
                    // alone.
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                } else {
                    // Returning early here skips setting the status bar color entirely.
                    return;
                }
            } else {//其他系统不处理
                // Before 6.0, the color is set only for MIUI, Flyme and ColorOS; other systems
                // keep their current bar color.
                return;
            }


        }
        // The window must draw the system bar backgrounds, and translucent status must be off,
        // before setStatusBarColor has any effect.
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        mWindow.setStatusBarColor(statusColor);

    }


    public static int getStatusBarHeight(Context context) {
        // getIdentifier looks the framework's status_bar_height dimen up by name at run time.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

        // getIdentifier returns 0 when the dimen is absent. The fallback rounds dp to px, e.g.
        // 25dp at density 1.5 gives 37.5 + 0.5, which is 38.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        // The fallback height is 24dp from Android 6.0 and 25dp before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics()) + 0.5f);
        } else {
            return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics()) + 0.5f);
        }
    }
}
