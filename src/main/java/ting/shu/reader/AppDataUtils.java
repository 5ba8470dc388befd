/*
 * Static helpers for three jobs: typed access to one app-wide SharedPreferences through the static
 * preference and editor fields, asynchronous LitePal reads and writes for books, episodes, web
 * sources and the SPData settings row, and status bar tinting. Database helpers return at once.
 * Results reach the caller through the LitePal callbacks it passes, or are dropped where listen
 * gets null. setStatusBarColor relies on detectOsType, which probes system properties through
 * getSystemProperty and caches the ROM type so later calls skip the probes.
 */
package ting.shu.reader;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.litepal.LitePal;
import org.litepal.crud.callback.CountCallback;
import org.litepal.crud.callback.FindCallback;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

import ting.shu.reader.data.sql.BookCollectData;
import ting.shu.reader.data.sql.PlayBookData;
import ting.shu.reader.data.sql.PlayEpisodeData;
import ting.shu.reader.data.sql.SPData;
import ting.shu.reader.data.sql.WebSourceData;
import ting.shu.reader.data.sql.WebSourceRadioData;
import ting.shu.reader.utils.statusbarutils.OSInfo;

public class AppDataUtils {

    /**
     * Every preference getter dereferences this field, so it must be assigned before the first
     * call.
     */
    public static SharedPreferences preference;
    /**
     * putPreference commits through this shared editor after every put, so each write is persisted
     * synchronously on the calling thread.
     */
    public static SharedPreferences.Editor editor;

    public static int getConfUrlType() {
        // Falls back to 1 when the key has never been stored.
        return preference.getInt("conf_url_url", 1);
    }

    public static void updatePlayBookSkip(PlayBookData playBookData) {
        // Radio entries keep no skip settings, so they return before any database work.
        if (playBookData.isRadio()) return;
        ContentValues values = new ContentValues();
        values.put("skipBeginning", playBookData.getSkipBeginning());
        values.put("skipEnd", playBookData.getSkipEnd());
        // Updates every PlayBookData row sharing this bookUrl, not just this object's row;
        // listen(null) means the caller is never told when it finishes.
        LitePal.updateAllAsync(PlayBookData.class, values, "bookUrl = ?", playBookData.getBookUrl()).listen(null);
    }

    public static void setStatusBarColor(Activity activity, @ColorInt int statusBarColor) {
        OSInfo.OSType osType = detectOsType(activity);
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // setSystemUiVisibility replaces the whole flag set rather than adding to it, so any other
        // visibility flags on the decor view are cleared here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (osType == OSInfo.OSType.OS_TYPE_MIUI) {
            // MIUI exposes its dark status bar flag only through hidden classes
            Class<? extends Window> clazz = window.getClass();
            try {
                int darkModeFlag;
                // Reads the static flag value by reflection and passes it as both value and mask
                // to setExtraFlags, so only that bit is switched on. Any failure is printed, and
                // the method still goes on to set the color below.
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (osType == OSInfo.OSType.OS_TYPE_FLYME) {
            FlymeStatusBar.setFlymeStatusBarDarkIcon(activity, true);
        } else {
            // other systems below M are left unchanged
            if (osType != OSInfo.OSType.OS_TYPE_COLOR || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                return;
            }
            // Reached only for Color OS on API 22 or later; every other ROM below M has already
            // returned with its color unchanged.
            decorView.setSystemUiVisibility(16);
        }
        // Reached from the M, MIUI, Flyme and Color OS branches. The window must draw system bar
        // backgrounds and drop translucent status before setStatusBarColor takes effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(statusBarColor);
    }


    public static void saveSearchHistory(String history) {
        // SPData is kept as a single settings row. A count of 0 inserts a new row holding history;
        // a count of 1 or more overwrites the column in every existing row.
        LitePal.countAsync(SPData.class).listen(new CountCallback() {
            @Override
            public void onFinish(int count) {
                if (count != 0) {
                    ContentValues values = new ContentValues();
                    values.put("searchHistory", history);
                    LitePal.updateAllAsync(SPData.class, values).listen(null);
                } else {
                    SPData spData = new SPData();
                    spData.setSearchHistory(history);
                    spData.saveAsync().listen(null);
                }
            }
        });
    }


    /** Keeps the config's block words (a JSON list) in the SPData row, as saveSearchHistory does. */
    public static void saveBlockWordJson(String json) {
        LitePal.countAsync(SPData.class).listen(new CountCallback() {
            @Override
            public void onFinish(int count) {
                // Same count-then-write pattern; the update touches only blockWordJson and leaves
                // other SPData columns such as searchHistory as they were.
                if (count != 0) {
                    ContentValues values = new ContentValues();
                    values.put("blockWordJson", json);
                    LitePal.updateAllAsync(SPData.class, values).listen(null);
                } else {
                    SPData spData = new SPData();
                    spData.setBlockWordJson(json);
                    spData.saveAsync().listen(null);
                }
            }
        });
    }

    public static void savePlayEpisode(String bookUrl, String episodeUrl, long position, UpdateOrDeleteCallback updateOrDeleteCallback, SaveCallback saveCallBack) {
        // The episode row and the book row are handled by two independent async queries with no
        // order between them; only the episode write reports to the caller.
        LitePal.where("episodeUrl = ?", episodeUrl).countAsync(PlayEpisodeData.class).listen(new CountCallback() {
            @Override
            public void onFinish(int count) {
                // An existing episode only gets its position changed and reports through
                // updateOrDeleteCallback. A new one is inserted with bookUrl and reports through
                // saveCallBack, so exactly one of the two fires.
                if (count > 0) {
                    ContentValues values = new ContentValues();
                    values.put("episodePosition", position);
                    LitePal.updateAllAsync(PlayEpisodeData.class, values, "episodeUrl = ?", episodeUrl).listen(updateOrDeleteCallback);
                } else {
                    new PlayEpisodeData(bookUrl, episodeUrl, position).saveAsync().listen(saveCallBack);
                }
            }
        });
        LitePal.where("currentEpisodeUrl = ?", episodeUrl).countAsync(PlayBookData.class).listen(new CountCallback() {
            @Override
            public void onFinish(int count) {
                // Book rows are only updated, never created, and only for books whose current
                // episode is this one.
                if (count > 0) {
                    ContentValues values = new ContentValues();
                    values.put("currentEpisodePosition", position);
                    LitePal.updateAllAsync(PlayBookData.class, values, "currentEpisodeUrl = ?", episodeUrl).listen(null);
                }
            }
        });
    }


    public static <T> void putPreference(String key, T value) {
        // Only String, Boolean, Integer, Long and Float are written. Any other type, or null,
        // writes nothing, yet commit still runs.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        }
        editor.commit();
    }


    public static void countBookCollect(String bookUrl, CountCallback countCallback) {
        // The callback receives the number of collected rows whose url equals bookUrl.
        LitePal.where("url = ?", bookUrl).countAsync(BookCollectData.class).listen(countCallback);
    }

    public static void findFirstWebSourceRadio(FindCallback<WebSourceRadioData> findCallback) {
        LitePal.findFirstAsync(WebSourceRadioData.class).listen(findCallback);
    }

    public static void findWebSourceByCode(String code, FindCallback<WebSourceData> findCallback) {
        // Matches only rows whose isCustom column holds "0".
        LitePal.where("code = ? and isCustom = ?", code, "0").findFirstAsync(WebSourceData.class).listen(findCallback);
    }

    public static String getPreferenceString(String key, String defaultValue) {
        return preference.getString(key, defaultValue);
    }


    public static String getPreferenceStringOrEmpty(String key) {
        // Returns an empty string instead of null when the key is missing.
        return preference.getString(key, "");
    }


    // detected type is cached in its own preferences file
    public static OSInfo.OSType detectOsType(Context context) {
        // -1 means detection has not run yet for this install; once a result is stored, later
        // calls read it back without probing.
        SharedPreferences preference = context.getSharedPreferences("com_github_xubo_statusbarutils_os_sp", Context.MODE_PRIVATE);
        int osType = preference.getInt("os_type", -1);
        if (osType == -1) {
            // The checks run in a fixed order, and the first match wins and is stored. Flyme is
            // recognised either by its display string or by its setup wizard property. With no
            // match, OTHER is stored, so the probing is not repeated.
            if (Build.DISPLAY.toUpperCase().contains("FLYME")) {
                preference.edit().putInt("os_type", OSInfo.OSType.OS_TYPE_FLYME.value).commit();
                return OSInfo.OSType.OS_TYPE_FLYME;
            }
            // A null or empty property value counts as absent.
            if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
                preference.edit().putInt("os_type", OSInfo.OSType.OS_TYPE_MIUI.value).commit();
                return OSInfo.OSType.OS_TYPE_MIUI;
            }
            if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"))) {
                preference.edit().putInt("os_type", OSInfo.OSType.OS_TYPE_EMUI.value).commit();
                return OSInfo.OSType.OS_TYPE_EMUI;
            }
            if (!TextUtils.isEmpty(getSystemProperty("ro.meizu.setupwizard.flyme"))) {
                preference.edit().putInt("os_type", OSInfo.OSType.OS_TYPE_FLYME.value).commit();
                return OSInfo.OSType.OS_TYPE_FLYME;
            }
            if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"))) {
                preference.edit().putInt("os_type", OSInfo.OSType.OS_TYPE_COLOR.value).commit();
                return OSInfo.OSType.OS_TYPE_COLOR;
            }
            if (!TextUtils.isEmpty(getSystemProperty("ro.vivo.os.version"))) {
                preference.edit().putInt("os_type", OSInfo.OSType.OS_TYPE_FUNTOUCH.value).commit();
                return OSInfo.OSType.OS_TYPE_FUNTOUCH;
            }
            preference.edit().putInt("os_type", OSInfo.OSType.OS_TYPE_OTHER.value).commit();
            return OSInfo.OSType.OS_TYPE_OTHER;
        }

        // Maps the stored number back to a type; any number outside 0 to 5 falls back to
        // OS_TYPE_OTHER.
        switch (osType) {
            case 0:
                return OSInfo.OSType.OS_TYPE_OTHER;
            case 1:
                return OSInfo.OSType.OS_TYPE_EMUI;
            case 2:
                return OSInfo.OSType.OS_TYPE_MIUI;
            case 3:
                return OSInfo.OSType.OS_TYPE_FLYME;
            case 4:
                return OSInfo.OSType.OS_TYPE_COLOR;
            case 5:
                return OSInfo.OSType.OS_TYPE_FUNTOUCH;
            default:
                return OSInfo.OSType.OS_TYPE_OTHER;
        }
    }

    // reads a system property through the getprop command
    public static String getSystemProperty(String propName) {
        BufferedReader input = null;
        try {
            // Starts a child process on every call, so each probe in detectOsType costs one
            // process start.
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // Only the first line of output is returned; readLine yields null when the command
            // prints nothing.
            String line = input.readLine();
            input.close();
            return line;
        } catch (IOException ex) {
            // I/O failure is reported as null, which callers treat like a missing property.
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public static float getPreferenceFloat(String key, int defaultValue) {
        // The int default is widened to float before the lookup.
        return preference.getFloat(key, defaultValue);
    }

    public static boolean getPreferenceBoolean(String key, boolean defaultValue) {
        return preference.getBoolean(key, defaultValue);
    }


    public static void findAllWebSources(FindMultiCallback<WebSourceData> findMultiCallback) {
        // Returns rows whose isCustom is "0", sorted by serialNumber in ascending order.
        LitePal.order("serialNumber asc").where("isCustom = ?", "0").findAsync(WebSourceData.class).listen(findMultiCallback);
    }

    public static int dpToPx(int dp) {
        // Scales by the system display density and truncates toward zero; at density 2.75, 10 dp
        // gives 27.5, which returns 27.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void deleteBookCollect(String url, UpdateOrDeleteCallback updateOrDeleteCallback) {
        // Deletes every BookCollectData row with this url; the callback receives the number of
        // rows removed.
        LitePal.deleteAllAsync(BookCollectData.class, "url = ?", url).listen(updateOrDeleteCallback);
    }
}
