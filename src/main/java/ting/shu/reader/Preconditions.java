package ting.shu.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

import ting.shu.reader.ui.LiteWebActivity;

/**
 * The app's helpers: screen launchers, network services and file helpers.
 */
public class Preconditions {

    /** A plain GET of any url. */
    public interface WebApi {
        @GET
        Call<ResponseBody> get(@Url String url);
    }

    /** A GET service whose requests carry the given User-Agent; relative urls resolve on baseUrl. */
    public static WebApi createService(String baseUrl, String userAgent) {
        HttpUrl base = HttpUrl.parse(baseUrl == null ? "" : baseUrl);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(android.text.TextUtils.isEmpty(userAgent)
                        ? chain.request()
                        : chain.request().newBuilder().header("User-Agent", userAgent).build()))
                .build();
        return new Retrofit.Builder()
                .baseUrl(base == null ? HttpUrl.get("http://localhost/") : base.resolve("/"))
                .client(client)
                .build()
                .create(WebApi.class);
    }

    /** Opens url in the in-app web page; with loadInApp off, its links go to the browser. */
    public static void openWebPage(Context context, String url, String title, boolean loadInApp) {
        Intent intent = new Intent(context, LiteWebActivity.class);
        intent.putExtra("key_string", url);
        intent.putExtra("key_string_one", title);
        intent.putExtra("key_boolean", loadInApp);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens url in a browser. */
    public static void openExternalUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Deletes a file or a folder with all it holds. */
    public static boolean deleteDirectory(String path) {
        return deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }
}
