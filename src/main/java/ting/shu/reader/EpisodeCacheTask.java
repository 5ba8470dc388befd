/*
 * Moves the episode list to or from the JSON file "episodeTmp" in the app cache directory on a
 * background thread. Callers set readFromCache, the episodes and the listener before execute. A
 * read keeps the parsed entries only when the last entry's link equals the playing book's URL. A
 * write replaces the file with the current list. The listener's onStart runs before the background
 * work and onResult after it, on the main thread.
 */
package ting.shu.reader;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ting.shu.reader.data.bean.EpisodeParcel;

public class EpisodeCacheTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Source list when writing and target list when reading; a read appends to whatever it already
     * holds.
     */
    public List<EpisodeParcel> episodes = new ArrayList<>();
    public boolean readFromCache = false;

    public LoadCallback listener;

    @Override
    public Boolean doInBackground(Void... voids) {
        if (readFromCache) {
            try {
                BufferedReader in;
                String cacheFile = App.appContext.getCacheDir()
                        .getPath() + "/episodeTmp";
                // An IOException is swallowed here, leaving json null or holding only part of the
                // file. A parse failure then goes to the outer catch and episodes stays unchanged.
                StringBuilder json = null;
                try {
                    in = new BufferedReader(
                            new FileReader(cacheFile));
                    String str;
                    json = new StringBuilder();
                    // readLine strips line breaks, so the lines are joined with no separators.
                    while ((str = in.readLine()) != null) {
                        json.append(str);
                    }
                    in.close();
                } catch (IOException ignored) {
                }
                String str = json != null ? json.toString() : null;
                List<EpisodeParcel> episodeList = JSON.parseObject(
                        str, new TypeReference<List<EpisodeParcel>>() {
                        });
                if (episodeList != null && !episodeList.isEmpty()) {
                    // For example, a file of 11 entries whose last link matches the playing book
                    // yields 10 episodes. If the link does not match, or nothing is playing, none
                    // are added.
                    EpisodeParcel tmpBook = episodeList.get(episodeList.size() - 1);
                    if (App.playBookData != null && App.playBookData.getBookUrl().equals(tmpBook.getLink())) {
                        // 末项记录所属书籍地址，校验通过后移除
                        episodeList.remove(episodeList
                                .size() - 1);
                        episodes.addAll(episodeList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!episodes.isEmpty()) {
            // Nothing is appended when writing, so a later read accepts the file only if the list
            // already ends with an entry linking to the book.
            String jsonContent = JSON.toJSONString(episodes);
            String path = App.appContext
                    .getCacheDir().getPath();
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;
            try {
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(path, "episodeTmp");
                if (file.exists()) {
                    file.delete();
                }
                fos = new FileOutputStream(file);
                bos = new BufferedOutputStream(fos);
                // getBytes uses the platform default charset.
                bos.write(jsonContent.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The buffered stream is closed first so its bytes are flushed before the file
                // stream closes.
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Returns the mode flag, not success; a failed or rejected read still returns true.
        return readFromCache;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (null != listener) {
            listener.onStart();
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (null != listener) {
            // The callback receives this task's own list, not a copy.
            listener.onResult(result, episodes);
        }
    }

    public interface LoadCallback {
        void onStart();

        void onResult(boolean result, List<EpisodeParcel> episodes);
    }
}
