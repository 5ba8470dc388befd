/*
 * Parses a category page off the main thread: doInBackground applies the source's category rules
 * to the content to build one BookParcel per matched element, and onPostExecute hands the success
 * flag, that list and the original content to the callback. The constructor sets all three fields,
 * which both threads then read.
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

public class CategoryLoadTask extends AsyncTask<Void, Void, ParsedParcel> {
    public String content;
    public WebSourceData source;
    public ResultCallback callback;

    public CategoryLoadTask(String content, WebSourceData source, ResultCallback callback) {
        this.content = content;
        this.callback = callback;
        this.source = source;
    }

    @Override
    public ParsedParcel doInBackground(Void... voids) {
        List<BookParcel> list = new ArrayList<>();
        ParsedParcel parsedParcel = new ParsedParcel();

        // Empty content or a null source skips parsing and yields failure with an empty list.
        if(!TextUtils.isEmpty(content) && source != null) {
            try {
                AnalyzeRule analyzeRule = new AnalyzeRule();
                // The list rule yields one element per category entry; finding none still counts
                // as success, with an empty list.
                List<Object> elements = analyzeRule.setContent(content).getElements(source.getRuleCategoryList());
                if(elements != null && elements.size() > 0) {
                    for(int i = 0; i<elements.size(); i++) {
                        BookParcel entity = new BookParcel();

                        Object element = elements.get(i);
                        // The same AnalyzeRule is reused, so setContent(element) must come before
                        // each getString, or the rule would run against the previous target.
                        entity.setTitle(HtmlDecoder.decode(analyzeRule.setContent(element).getString(source.getRuleCategoryTitle())));
                        String link = analyzeRule.setContent(element).getString(source.getRuleCategoryLink());
                        // A prefix containing {id} wraps the link (prefix cat/{id}/ with link 7
                        // gives cat/7/), any other non-empty prefix is prepended, and otherwise a
                        // link not starting with http is joined to the base URL with exactly one
                        // slash (base B with /a or with a gives B/a).
                        if(!TextUtils.isEmpty(source.getCategoryLinkPrefix()) && source.getCategoryLinkPrefix().contains("{id}")) {
                            link = source.getCategoryLinkPrefix().replace("{id}", link);
                        }
                        else if(!TextUtils.isEmpty(source.getCategoryLinkPrefix())) {
                            link = source.getCategoryLinkPrefix() + link;
                        }
                        else if (!link.startsWith("http") && !TextUtils.isEmpty(source.getBaseUrl())) {
                            if(link.startsWith("/")) {
                                link = source.getBaseUrl() + link;
                            }
                            else {
                                link = source.getBaseUrl() + "/" + link;
                            }
                        }
                        entity.setLink(link);
                        entity.setCoverUrl(source.getCategoryCoverPrefix() + analyzeRule.setContent(element).getString(source.getRuleCategoryCover()));
                        entity.setAuthor(analyzeRule.setContent(element).getString(source.getRuleCategoryAuthor()));
                        entity.setDesc(analyzeRule.setContent(element).getString(source.getRuleCategoryDesc()));
                        entity.setStatus(analyzeRule.setContent(element).getString(source.getRuleCategoryStatus()));
                        entity.setCode(source.getCode());
                        list.add(entity);
                    }
                }

                parsedParcel.setSuccess(true);
                parsedParcel.setObj(list);
                return parsedParcel;
            }
            catch (Exception e) {
                // Any exception falls through to the failure result, which still carries the books
                // built before it.
                e.printStackTrace();
            }
        }

        parsedParcel.setSuccess(false);
        parsedParcel.setObj(list);
        return parsedParcel;
    }

    @Override
    public void onPostExecute(ParsedParcel result) {
        super.onPostExecute(result);
        if(callback != null) {
            // The cast holds because doInBackground always stores a List<BookParcel> in the
            // parcel.
            callback.onResult(result.isSuccess(), (List<BookParcel>) result.getObj(), content);
        }
    }

    public interface ResultCallback {
        void onResult(boolean success, List<BookParcel> list, String content);
    }
}
