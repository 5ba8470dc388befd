/*
 * Parses a book's detail page in the background using a web source's extraction rules, then
 * reports the result on the main thread. doInBackground runs one AnalyzeRule over the page content
 * to pull the cover URL, title, info lines, description and episode list into a BookDetailParcel.
 * Relative cover and episode links are made absolute against the source's base URL. onPostExecute
 * passes the parcel to Callback.onSuccess, or calls onFailure when the content was empty, the
 * source was missing or parsing threw.
 */
package ting.shu.reader;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Element;

import ting.shu.reader.data.bean.BookDetailParcel;
import ting.shu.reader.data.bean.EpisodeParcel;
import ting.shu.reader.data.bean.ParsedParcel;
import ting.shu.reader.data.sql.WebSourceData;
import ting.shu.reader.model.analyzeRule.AnalyzeRule;

public class BookDetailTask extends AsyncTask<Void, Integer, ParsedParcel<BookDetailParcel>> {

    public String content;
    public WebSourceData source;
    public Callback callback;

    @Override
    public ParsedParcel<BookDetailParcel> doInBackground(Void... voids) {
        BookDetailParcel detailParcel = new BookDetailParcel();
        ParsedParcel<BookDetailParcel> parsed = new ParsedParcel<>();
        try {
            // Empty content or no source skips parsing and reports failure, leaving the parcel
            // empty.
            if (!TextUtils.isEmpty(content) && source != null) {
                AnalyzeRule analyzeRule = new AnalyzeRule();
                detailParcel.setCoverUrl(HtmlDecoder.resolveUrl(source.getRuleSeasonCoverPrefix(),
                        analyzeRule.setContent(content).getString(source.getRuleSeasonCover())));
                // Relative cover URLs are resolved against the source's base URL
                try {
                    // Example: with base URL B, a cover of /img/a.jpg or img/a.jpg becomes
                    // B/img/a.jpg, while anything starting with http, https included, is kept; a
                    // failure here only logs and keeps the unresolved cover.
                    if (!TextUtils.isEmpty(detailParcel.getCoverUrl())
                            && !detailParcel.getCoverUrl().startsWith("http")
                            && !TextUtils.isEmpty(source.getBaseUrl())) {
                        detailParcel.setCoverUrl(detailParcel.getCoverUrl().startsWith("/") ?
                                source.getBaseUrl() +
                                        detailParcel.getCoverUrl() :
                                source.getBaseUrl() + "/" + detailParcel.getCoverUrl());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                detailParcel.setTitle(
                        analyzeRule.setContent(content).getString(source.getRuleSeasonTitle()));
                // A null list here makes the loop below throw, which the outer catch turns into
                // failure; the episode list further down is null-checked and yields an empty list
                // instead.
                List<Object> infoList = analyzeRule.setContent(content).getElements(source.getRuleSeasonInfoList());
                ArrayList<String> tvsList = new ArrayList<>();
                for (Object info : infoList) {
                    try {
                        // Each item is cast to a jsoup Element, and items that fail the cast or
                        // text extraction are skipped.
                        tvsList.add(((Element) info).text().trim());
                    } catch (Exception ignore) {
                    }
                }
                // Placeholder info lines when the source yields none
                if (tvsList.isEmpty()) {
                    // These four lines, each with value N/A, are added only when no info line was
                    // extracted.
                    tvsList.add("类型：N/A");
                    tvsList.add("播音：N/A");
                    tvsList.add("人气：N/A");
                    tvsList.add("状态：N/A");
                }
                detailParcel.setTvsList(tvsList);
                detailParcel.setDesc(
                        analyzeRule.setContent(content).getString(source.getRuleSeasonDesc()));
                List<Object> episodeList =
                        analyzeRule.setContent(content).getElements(source.getRuleEpisodeList());
                ArrayList<EpisodeParcel> episodes = new ArrayList<>();
                if (null != episodeList && episodeList.size() > 0) {
                    // The same AnalyzeRule is pointed at each episode element in turn, so each
                    // getString reads within that element rather than the whole page.
                    for (Object e : episodeList) {
                        EpisodeParcel parcel = new EpisodeParcel();
                        // The source's link prefix is prepended before the absolute-URL check, so
                        // a prefix starting with http stops resolution against the base URL.
                        parcel.setLink(source.getRuleEpisodeLinkPrefix() +
                                analyzeRule.setContent(e).getString(source.getRuleEpisodeLink()));
                        try {
                            if (!parcel.getLink().startsWith("http")
                                    && !TextUtils.isEmpty(source.getBaseUrl())) {
                                parcel.setLink(parcel.getLink().startsWith("/") ?
                                        source.getBaseUrl() +
                                                parcel.getLink() :
                                        source.getBaseUrl() + "/" + parcel.getLink());
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The count comes from Preconditions.countEpisodes, given the book title
                        // parsed above and this episode's name.
                        parcel.setCount(Preconditions.countEpisodes(detailParcel.getTitle(),
                                analyzeRule.setContent(e).getString(source.getRuleEpisodeName())));
                        episodes.add(parcel);
                    }
                }
                detailParcel.setEpisodeList(episodes);
                // Success is set only after every field is filled; any exception before this marks
                // the whole parse failed.
                parsed.setSuccess(true);
            } else {
                parsed.setSuccess(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            parsed.setSuccess(false);
        }
        // The parcel is attached even on failure, possibly partly filled, though onPostExecute
        // passes it on only on success.
        parsed.setObj(detailParcel);
        return parsed;
    }

    @Override
    public void onPostExecute(ParsedParcel<BookDetailParcel> parsed) {
        super.onPostExecute(parsed);
        // Runs on the main thread; with no callback the result is dropped.
        if (callback != null) {
            if (parsed.isSuccess()) {
                callback.onSuccess(parsed.getObj());
            } else {
                callback.onFailure();
            }
        }
    }

    public BookDetailTask(String content, WebSourceData data, Callback callback) {
        this.content = content;
        this.callback = callback;
        this.source = data;
    }

    /**
     * Receives the parse result on the main thread.
     */
    public interface Callback {
        void onSuccess(BookDetailParcel detail);

        void onFailure();
    }

}
