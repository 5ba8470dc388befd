/*
 * Runs a book search off the main thread and hands the result to a listener on the main thread.
 * The search-page content is split into elements by the source's list rule, and the source's other
 * rules turn each element into a BookParcel. Success is reported only when content is non-empty,
 * the source is set and parsing ends without an exception.
 */
package ting.shu.reader;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ting.shu.reader.data.bean.BookParcel;
import ting.shu.reader.data.bean.ParsedParcel;
import ting.shu.reader.data.sql.WebSourceData;
import ting.shu.reader.model.analyzeRule.AnalyzeRule;

public class SearchTask extends AsyncTask<Void, Void, ParsedParcel> {

    public WebSourceData source;
    public String content;
    public SearchListener listener;

    public SearchTask(WebSourceData source, String content, SearchListener listener) {
        this.content = content;
        this.source = source;
        this.listener = listener;
    }

    @Override
    public ParsedParcel doInBackground(Void... voids) {
        List<BookParcel> books = new ArrayList<>();
        // The same books list goes into the result on success and on failure, so a failure part
        // way through still carries the books parsed before it.
        ParsedParcel parsedParcel = new ParsedParcel<>();

        if (!TextUtils.isEmpty(content) && source != null) {
            try {


                // One AnalyzeRule is reused: setContent is called again before each getString,
                // switching it from the whole page to the current element.
                AnalyzeRule analyzeRule = new AnalyzeRule();
                List<Object> elements = analyzeRule.setContent(content).getElements(source.getRuleSearchList());
                if (elements != null && elements.size() > 0) {
                    for (int i = 0; i < elements.size(); i++) {
                        BookParcel parcel = new BookParcel();


                        //标题名字选择
                        Object item = elements.get(i);
                        parcel.setTitle(HtmlDecoder.decode(analyzeRule.setContent(item).getString(source.getRuleSearchTitle())));


                        String link = analyzeRule.setContent(item).getString(source.getRuleSearchLink());
                        // Link precedence: a prefix with an {id} placeholder takes the extracted
                        // value in place of the placeholder; otherwise a non-empty prefix is
                        // prepended; only with no prefix is a relative link joined to the base
                        // URL.
                        if (!TextUtils.isEmpty(source.getSearchLinkPrefix()) && source.getSearchLinkPrefix().contains("{id}")) {
                            link = source.getSearchLinkPrefix().replace("{id}", link);
                        } else {
                            if (!TextUtils.isEmpty(source.getSearchLinkPrefix())) {
                                link = source.getSearchLinkPrefix() + link;
                            } else {
                                //补全相对路径
                                if (!link.startsWith("http") && !TextUtils.isEmpty(source.getBaseUrl())) {
                                    if (link.startsWith("/")) {
                                        link = source.getBaseUrl() + link;
                                    } else {
                                        link = source.getBaseUrl() + "/" + link;
                                    }

                                }
                            }
                        }


                        parcel.setLink(link);
                        // Runs again on the final link, so a prefixed link that still lacks http
                        // is also joined to the base URL; an exception here is printed and the
                        // item is kept.
                        try {
                            //补全相对路径
                            if (!parcel.getLink().startsWith("http") && !TextUtils.isEmpty(source.getBaseUrl())) {
                                if (parcel.getLink().startsWith("/")) {
                                    parcel.setLink(source.getBaseUrl() + parcel.getLink());
                                } else {
                                    parcel.setLink(source.getBaseUrl() + "/" + parcel.getLink());
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        parcel.setCoverUrl(HtmlDecoder.resolveUrl(source.getSearchCoverPrefix(), analyzeRule.setContent(item).getString(source.getRuleSearchCover())));
                        // The cover gets the same base-URL completion after resolveUrl has applied
                        // the cover prefix; exceptions are printed and the item is kept.
                        try {
                            //补全相对路径
                            if (!parcel.getCoverUrl().startsWith("http") && !TextUtils.isEmpty(source.getBaseUrl())) {
                                if (parcel.getCoverUrl().startsWith("/")) {
                                    parcel.setCoverUrl(source.getBaseUrl() + parcel.getCoverUrl());
                                } else {
                                    parcel.setCoverUrl(source.getBaseUrl() + "/" + parcel.getCoverUrl());
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        parcel.setAuthor(analyzeRule.setContent(item).getString(source.getRuleSearchAuthor()));
                        // An empty author falls back to the source's name.
                        if (TextUtils.isEmpty(parcel.getAuthor())) {
                            parcel.setAuthor(source.getName());
                        }
                        books.add(parcel);


                    }
                }

                parsedParcel.setSuccess(true);
                parsedParcel.setObj(books);
                return parsedParcel;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        parsedParcel.setSuccess(false);
        parsedParcel.setObj(books);
        return parsedParcel;
    }

    @Override
    public void onPostExecute(ParsedParcel result) {
        super.onPostExecute(result);
        if (listener != null) {
            // The unchecked cast holds because doInBackground stores the List of BookParcel as the
            // result object on every path; the search content is returned alongside the books.
            listener.onResult(result.isSuccess(), (List<BookParcel>) result.getObj(),content);
        }
    }

    public interface SearchListener {
        void onResult(boolean isSuccess, List<BookParcel> bookList,String content);
    }
}
