/*
 * AsyncTask that writes or reads one cache file named by type. Callers set the public fields
 * before execute: save with page to store it, or leave save unset to load. On a load, callback
 * receives a non-empty result on the main thread.
 */
package ting.shu.reader;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Keeps a page in the app's cache folder under its type, off the main thread: with save set it
 * saves page; else it reads it back and hands it to the callback.
 */
public class IndexLoadTask extends AsyncTask<Void, Void, String> {
    /** The first page of the Find tab. */
    public static final String TASK_FIND = "find_index";

    public Context context;
    public String type = TASK_FIND;
    public String page = "";
    public boolean save;
    public Callback callback;

    public IndexLoadTask(Context context) {
        // The application context is kept, so the task does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public String doInBackground(Void... voids) {
        File file = new File(context.getCacheDir(), type);
        try {
            if (save) {
                // The whole file is overwritten with page encoded as UTF-8.
                Files.write(file.toPath(), page.getBytes(StandardCharsets.UTF_8));
            } else if (file.exists()) {
                return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after a save, a missing file or an error, so each of these yields "".
        return "";
    }

    @Override
    public void onPostExecute(String page) {
        // An empty result never reaches the callback, so a save never calls back.
        if (callback != null && !page.isEmpty()) {
            callback.onLoaded(page);
        }
    }

    public interface Callback {
        void onLoaded(String page);
    }
}
