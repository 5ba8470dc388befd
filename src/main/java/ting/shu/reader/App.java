/*
 * Keeps process-wide playback and settings state in static fields that other screens and the
 * service read directly. onCreate fills them in order: first the context and preferences, then the
 * LitePal database, then values taken from preferences, and last an asynchronous load of the
 * remembered book. currentEpisodeIndex links playBookData to playList by comparing the current
 * episode url with each episode link. Both must describe the same book for that index to mean
 * anything.
 */
package ting.shu.reader;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.litepal.LitePal;
import org.litepal.crud.callback.FindCallback;

import ting.shu.reader.data.bean.EpisodeParcel;
import ting.shu.reader.data.bean.StaticConstant;
import ting.shu.reader.data.bean.VersionParcel;
import ting.shu.reader.data.sql.PlayBookData;

/**
 * The Application: holds the play state and the app's globals.
 */
public class App extends Application {

    /** The book being played; never null. */
    public static PlayBookData playBookData = new PlayBookData();
    /** The episodes of the book being played. */
    public static ArrayList<EpisodeParcel> playList = new ArrayList<>();
    /**
     * Set in onCreate before anything reads it; updateConfigUrl dereferences it, so it must not
     * run earlier.
     */
    public static Context appContext;
    public static StaticConstant staticConstant = new StaticConstant();
    /** The remote config, once loaded. */
    public static VersionParcel versionParcel;
    /**
     * Rebuilt by updateConfigUrl and empty until onCreate calls it.
     */
    public static String configUrl = "";
    /** Code of the web source the Find tab shows. */
    public static String indexCode = "";
    public static String userAgent = "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0 Mobile Safari/537.36";
    /** Whether playback goes on (retry, replay) after an error: pref "auto_play". */
    public static boolean autoRetry;
    public static Bitmap defaultBitmap;
    /** Urls a page loads while an episode is sniffed, waiting to be tested for audio. */
    public static ConcurrentLinkedQueue<StringTriple> detectedTaskUrlQueue = new ConcurrentLinkedQueue<>();

    /** Index in playList of the episode being played, or -1. */
    public static int currentEpisodeIndex() {
        // A linear scan returns the first match. TextUtils.equals counts two nulls as equal, so a
        // null current url matches the first episode whose link is also null. With links a, b, c
        // and current url b, the result is 1.
        String url = playBookData.getCurrentEpisodeUrl();
        for (int i = 0; i < playList.size(); i++) {
            if (TextUtils.equals(playList.get(i).getLink(), url)) {
                return i;
            }
        }
        return -1;
    }

    /** configUrl from the server_url setting and the config source ConfActivity picks (pref conf_url_url). */
    public static void updateConfigUrl() {
        // With server_url value S and config type T, the result is S/config/T. The string resource
        // is the fallback passed for server_url.
        configUrl = AppDataUtils.getPreferenceString("server_url", appContext.getString(R.string.server_url)) + "/config/" + AppDataUtils.getConfUrlType();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        AppDataUtils.preference = PreferenceManager.getDefaultSharedPreferences(this);
        AppDataUtils.editor = AppDataUtils.preference.edit();
        // The database must be initialised before the find below queries it.
        LitePal.initialize(this);
        updateConfigUrl();
        indexCode = AppDataUtils.getPreferenceStringOrEmpty("index_code");
        autoRetry = AppDataUtils.getPreferenceBoolean("auto_play", true);
        String currentBook = AppDataUtils.getPreferenceStringOrEmpty("current_book");
        if (!TextUtils.isEmpty(currentBook)) {
            // The query finishes later, so playBookData stays the empty default instance until
            // onFinish runs. A missing row also keeps that default, which holds the never-null
            // rule.
            LitePal.where("bookUrl = ?", currentBook).findFirstAsync(PlayBookData.class).listen(new FindCallback<PlayBookData>() {
                @Override
                public void onFinish(PlayBookData data) {
                    if (data != null) {
                        playBookData = data;
                    }
                }
            });
        }
    }
}
