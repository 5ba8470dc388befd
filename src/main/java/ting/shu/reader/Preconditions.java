/*
 * Gathers static helpers that the screens share: activity launchers that pass string and boolean
 * extras under fixed keys, a Retrofit factory for raw GET calls, MD5 cache names, recursive
 * deletion, and Glide loading with an optional Referer header. Most launchers go through start,
 * which adds a new-task flag when the context is not an activity. launch instead asks an activity
 * for a result. Keys such as key_string and key_boolean mean different things for each target
 * screen.
 */
package ting.shu.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.security.KeyStore;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

import ting.shu.reader.data.bean.EpisodeParcel;
import ting.shu.reader.ui.DetailActivity;
import ting.shu.reader.ui.DetailRadioActivity;
import ting.shu.reader.ui.EpisodeActivity;
import ting.shu.reader.ui.ConfActivity;
import ting.shu.reader.ui.LiteWebActivity;
import ting.shu.reader.ui.SearchActivity;
import ting.shu.reader.ui.PlayerActivity;

/**
 * The app's helpers: screen launchers, network services and file helpers.
 */
public class Preconditions {

    /** A plain GET of any url. */
    public interface WebApi {
        @GET
        Call<ResponseBody> get(@Url String url);
    }

    /** A GET service whose requests carry the given User-Agent; relative urls resolve on baseUrl. Replies come on the main thread. */
    public static WebApi createService(String baseUrl, String userAgent) {
        // A null baseUrl becomes an empty string, which HttpUrl.parse rejects, so the service
        // falls back to localhost; any unparsable base does the same.
        HttpUrl base = HttpUrl.parse(baseUrl == null ? "" : baseUrl);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new UserAgentInterceptor(userAgent))
                .build();
        return new Retrofit.Builder()
                .baseUrl(base == null ? HttpUrl.get("http://localhost/") : base.resolve("/"))
                .client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(WebApi.class);
    }

    /** Opens url in the in-app web page; with loadInApp off, its links go to the browser. */
    public static void openWebPage(Context context, String url, String title, boolean loadInApp) {
        Intent intent = new Intent(context, LiteWebActivity.class);
        // The url, the title and the flag go under key_string, key_string_one and key_boolean.
        intent.putExtra("key_string", url);
        intent.putExtra("key_string_one", title);
        intent.putExtra("key_boolean", loadInApp);
        start(context, intent);
    }

    /** Starts intent from context; from outside an activity it starts a new task. */
    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens url in a browser. */
    public static void openExternalUrl(Activity activity, String url) {
        try {
            // A url that no app can open throws, for example ActivityNotFoundException; it is only
            // printed, and nothing opens.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Opens the player screen, which plays episodeUrl of App.playBookData and App.playList. */
    public static void openPlayer(Activity activity, String episodeUrl) {
        Intent intent = new Intent(activity, PlayerActivity.class);
        // The player reads the rest of what it plays from App state, so that state must be set
        // before this call.
        intent.putExtra("key_string", episodeUrl);
        activity.startActivity(intent);
    }

    /** The name a url's file or folder has in the cache folder: the hex MD5 of the url. */
    public static String cacheKey(String url) {
        try {
            // String.valueOf turns a null url into the text "null", so a null url still gets a
            // name rather than throwing.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes(StandardCharsets.UTF_8));
            // The signum 1 keeps the number positive, and %032x pads it to 32 hex digits, so a
            // digest starting with byte 0x0a keeps its leading zero.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must supply MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /** Deletes a file or a folder with all it holds. */
    public static boolean deleteDirectory(String path) {
        return deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        // listFiles returns null for a plain file or an unreadable folder; the recursion stops
        // there and just deletes the file itself.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // Only the top result is returned: if a child stayed behind, deleting its non-empty parent
        // fails and gives false.
        return file.delete();
    }

    /** Opens a book's detail page: the source's code, the book's title, cover, author and url. */
    public static void openDetail(Context context, String code, String title, String cover, String author, String url) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("key_string", code);
        intent.putExtra("key_string_one", title);
        intent.putExtra("key_string_two", cover);
        intent.putExtra("key_string_three", author);
        // The url goes under key_string_4, unlike the spelled-out numbers of the other keys.
        intent.putExtra("key_string_4", url);
        start(context, intent);
    }

    /** Opens a radio station's detail page: its title, cover, author and url. */
    public static void openRadio(Context context, String title, String cover, String author, String url) {
        Intent intent = new Intent(context, DetailRadioActivity.class);
        intent.putExtra("key_string_one", title);
        intent.putExtra("key_string_two", cover);
        intent.putExtra("key_string_three", author);
        intent.putExtra("key_string_4", url);
        start(context, intent);
    }

    /**
     * Opens a book's episode list: with deleteMode on, its cached files can be deleted; off, a tap
     * returns the episode (result 911). An empty bookUrl and null episodes mean the playing book.
     */
    public static void launch(Context context, boolean deleteMode, String bookUrl, List<EpisodeParcel> episodes) {
        Intent intent = new Intent(context, EpisodeActivity.class);
        intent.putExtra("key_boolean", deleteMode);
        intent.putExtra("key_string", bookUrl);
        // Without episodes, no list extra is put.
        if (episodes != null) {
            intent.putParcelableArrayListExtra("key_parcel_list", new ArrayList<>(episodes));
        }
        // Request code 911 lets the calling activity recognise the episode picked in its
        // onActivityResult; from other contexts no result can come back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 911);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Loads an image url into view; a non-empty referer is sent as the Referer header. */
    public static void loadImage(Context context, String url, ImageView view, String referer) {
        // An empty or null url loads nothing and leaves the view's current image in place.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context)
                .load(buildImageUrl(url, referer))
                .into(view);
    }

    /** An episode's name without the book's title in it: ("Tales", "Tales 第1集") gives "第1集". */
    public static String countEpisodes(String title, String name) {
        // The name is decoded first, so the title is matched against the decoded text.
        String count = HtmlDecoder.decode(name);
        // A name equal to the title is kept whole, since removing the title would leave it empty:
        // ("Tales", "Tales") gives "Tales".
        if (!TextUtils.isEmpty(title) && !count.equals(title)) {
            count = count.replace(title, "").trim();
        }
        return count;
    }

    /** Opens the screen that picks the config source. */
    public static void switchConfig(Activity activity) {
        activity.startActivity(new Intent(activity, ConfActivity.class));
    }

    /** Dev mode is a debuggable build. */
    public static boolean isDevMode() {
        // FLAG_DEBUGGABLE is one bit in the flags mask, so the test masks it out of all the
        // others.
        return (App.appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Decoding steps of the config and of shared source codes: with the plain codec (SKUtils) the text passes as it is. */
    public static String toJsonString(String text) {
        return text;
    }

    /**
     * Returns text unchanged, the same as toJsonString.
     */
    public static String prepare(String text) {
        return text;
    }

    /** The client settings the POST searches share (WebSearchPresenter builds it once). */
    public static OkHttpClient.Builder httpClientBuilder;

    /** The platform's trust manager (its certificate authorities). */
    public static X509TrustManager getTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default certificate store.
            factory.init((KeyStore) null);
            // Only the first manager of the array is taken, and it is cast to X509TrustManager.
            return (X509TrustManager) factory.getTrustManagers()[0];
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the search screen for keyword (may be empty); sourcePlayable false: the book's own source does not play. */
    public static void openBook(Context context, String keyword, boolean sourcePlayable) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("key_string", keyword);
        // The keyword goes under key_string and the flag under key_boolean.
        intent.putExtra("key_boolean", sourcePlayable);
        start(context, intent);
    }

    /** A cover's address as Glide loads it: with a Referer header when the site asks for one. */
    public static Object buildImageUrl(String url, String referer) {
        // Without a referer, the bare url string is handed to Glide; otherwise a GlideUrl carries
        // the header.
        if (TextUtils.isEmpty(referer)) {
            return url;
        }
        return new GlideUrl(url, new LazyHeaders.Builder().addHeader("Referer", referer).build());
    }
}
