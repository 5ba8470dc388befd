/*
 * Parses a fetched radio detail page with a web source's rules, off the main thread, and reports
 * back on it. doInBackground runs AnalyzeRule against the same content for the cover, title,
 * description, one episode link and its name. Relative cover and link urls are joined to the
 * source's base url. onPostExecute then passes the parcel to the callback, or reports failure.
 */
package ting.shu.reader;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;

import ting.shu.reader.data.bean.BookDetailParcel;
import ting.shu.reader.data.bean.EpisodeParcel;
import ting.shu.reader.data.bean.ParsedParcel;
import ting.shu.reader.data.sql.WebSourceRadioData;
import ting.shu.reader.model.analyzeRule.AnalyzeRule;

/**
 * Turns an already fetched detail page into a BookDetailParcel holding exactly one episode. A
 * ParsedParcel is always returned, so onPostExecute never receives null.
 */
public class RadioDetailTask extends AsyncTask<Void, Void, ParsedParcel> {

    /**
     * The page html, already fetched; it is set by the constructor and read in the background.
     */
    public String content;
    public LoadCallback callback;
    public WebSourceRadioData webSource;

    @Override
    public ParsedParcel doInBackground(Void... v) {
        BookDetailParcel detailParcel = new BookDetailParcel();
        ParsedParcel<BookDetailParcel> parsedParcel = new ParsedParcel<>();
        try {
            // Empty content or a missing source skips parsing and gives a failed result that still
            // holds an empty parcel.
            if (!TextUtils.isEmpty(content) && webSource != null) {
                AnalyzeRule analyzeRule = new AnalyzeRule();
                // The cover is passed through resolveUrl with the source's cover prefix before the
                // http check below.
                detailParcel.setCoverUrl(HtmlDecoder.resolveUrl(webSource.getRuleSeasonCoverPrefix(),
                        analyzeRule.setContent(content).getString(webSource.getRuleSeasonCover())));
                try {
                    if (!TextUtils.isEmpty(detailParcel.getCoverUrl()) && !detailParcel.getCoverUrl().startsWith("http")
                            && !TextUtils.isEmpty(webSource.getBaseUrl())) {
                        detailParcel.setCoverUrl(detailParcel.getCoverUrl().startsWith("/")
                                ? webSource.getBaseUrl() + detailParcel.getCoverUrl() :
                                webSource.getBaseUrl() + "/" + detailParcel.getCoverUrl());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // setContent is called again before each rule, so every rule reads the whole page.
                detailParcel.setTitle(analyzeRule.setContent(content).getString(webSource.getRuleSeasonTitle()));
                detailParcel.setDesc(analyzeRule.setContent(content).getString(webSource.getRuleSeasonDesc()));

                ArrayList<EpisodeParcel> episodes = new ArrayList<>();

                EpisodeParcel episodeParcel = new EpisodeParcel();
                // The link prefix is prepended before the http check, so a prefix starting with
                // http skips base-URL joining.
                episodeParcel.setLink(webSource
                        .getRuleEpisodeLinkPrefix() + analyzeRule.setContent(content).getString(webSource.getRuleEpisodeLink()));

                try {
                    if (!episodeParcel.getLink().startsWith("http")
                            && !TextUtils.isEmpty(webSource.getBaseUrl())) {
                        episodeParcel.setLink(episodeParcel.getLink().startsWith("/")
                                ? webSource.getBaseUrl() + episodeParcel.getLink() :
                                webSource.getBaseUrl() + "/" + episodeParcel.getLink());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If no count can be extracted, a fixed label is used, so the count is never
                // empty.
                episodeParcel.setCount(Preconditions.countEpisodes(detailParcel.getTitle(),
                        analyzeRule.setContent(content).getString(webSource.getRuleEpisodeName())));
                if (TextUtils.isEmpty(episodeParcel.getCount())) {
                    episodeParcel.setCount("立即收听");
                }
                episodes.add(episodeParcel);
                detailParcel.setEpisodeList(episodes);
                // Success is set only after the single-episode list is attached.
                parsedParcel.setSuccess(true);
            } else {
                parsedParcel.setSuccess(false);
            }
            // The parcel is attached on every path. After an exception it may be only partly
            // filled.
            parsedParcel.setObj(detailParcel);
        } catch (Exception e) {
            e.printStackTrace();
            parsedParcel.setSuccess(false);
            parsedParcel.setObj(detailParcel);
        }
        return parsedParcel;
    }

    @Override
    public void onPostExecute(ParsedParcel loadParcel) {
        super.onPostExecute(loadParcel);
        if (callback != null) {
            if (loadParcel.isSuccess()) {
                // The cast holds because doInBackground always puts a BookDetailParcel in the
                // result.
                callback.onSuccess((BookDetailParcel) loadParcel.getObj());
            } else {
                // The parse exception is only printed in the background.
                callback.onFailure();
            }
        }
    }

    public RadioDetailTask(String content, WebSourceRadioData webSource,
                           LoadCallback callback) {
        this.content = content;
        this.callback = callback;
        this.webSource = webSource;
    }

    /**
     * Adds nothing to BookDetailTask.Callback, so it takes the same onSuccess and onFailure calls.
     */
    public interface LoadCallback extends BookDetailTask.Callback {
    }

}
