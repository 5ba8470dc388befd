/*
 * Parses fetched page content into BookParcel entries in the background, using the rules held by a
 * WebSourceRadioData, and hands the list to a ResultHost on the main thread. doInBackground
 * selects the list elements with one rule. It then points the same AnalyzeRule at each element in
 * turn to read the title, link, cover, description and status. Empty content, a null source or any
 * exception gives an unsuccessful parcel.
 */
package ting.shu.reader;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ting.shu.reader.data.bean.BookParcel;
import ting.shu.reader.data.bean.ParsedParcel;
import ting.shu.reader.data.sql.WebSourceRadioData;
import ting.shu.reader.model.analyzeRule.AnalyzeRule;

public class RadioListTask extends AsyncTask<Void, Void, ParsedParcel> {


    public String content;
    public ResultHost resultHost;
    public WebSourceRadioData source;

    public RadioListTask(final String content, final WebSourceRadioData ws, final ResultHost resultHost) {
        this.content = content;
        this.resultHost = resultHost;
        this.source = ws;
    }

    @Override
    public ParsedParcel doInBackground(Void... params) {
        List<BookParcel> books = new ArrayList<>();
        ParsedParcel pp = new ParsedParcel();

        // Empty content or a missing source skips parsing and goes straight to the failure result
        // below.
        if (!TextUtils.isEmpty(content) && source != null) {
            try {

                AnalyzeRule analyzeRule = new AnalyzeRule();
                analyzeRule.setContent(content);
                //列表
                List<Object> elements = analyzeRule.getElements(source.getRuleRadioList());
                // No matching elements is still reported as success, with an empty list.
                if (elements != null && elements.size() > 0) {
                    for (int i = 0; i < elements.size(); i++) {
                        BookParcel book = new BookParcel();
                        Object element = elements.get(i);

                        // Each field first sets the rule's content to the current element, so
                        // every field rule is read from that element and not from the whole page.
                        book.setTitle(HtmlDecoder.decode(analyzeRule.setContent(element).getString(source.getRuleRadioTitle())));
                        String link = analyzeRule.setContent(element).getString(source.getRuleRadioLink());
                        // A prefix containing "{id}" is a template: prefix "/play/{id}" with
                        // extracted link "42" gives "/play/42". A prefix without it is simply put
                        // in front of the link.
                        if (!TextUtils.isEmpty(source.getRadioLinkPrefix()) && source.getRadioLinkPrefix().contains("{id}")) {
                            link = source.getRadioLinkPrefix().replace("{id}", link);
                        } else if (!TextUtils.isEmpty(source.getRadioLinkPrefix())) {
                            link = source.getRadioLinkPrefix() + link;
                        } else if(!link.startsWith("http") && !TextUtils.isEmpty(source.getBaseUrl())) {
                            if (link.startsWith("/")) {
                                link = source.getBaseUrl() + link;
                            } else {
                                link = source.getBaseUrl() + "/" + link;
                            }
                        }
                        book.setLink(link);

                        // 封面
                        book.setCoverUrl(source.getRadioCoverPrefix() + analyzeRule.setContent(element).getString(source.getRuleRadioCover()));
                        //描述
                        book.setDesc(analyzeRule.setContent(element).getString(source.getRuleRadioDesc()));
                        //状态
                        book.setStatus(analyzeRule.setContent(element).getString(source.getRuleRadioStatus()));
                        books.add(book);
                    }
                }
                pp.setSuccess(true);
                pp.setObj(books);
                return pp;
            } catch (Exception e) {
                // On an exception the books parsed so far are still attached, but the parcel is
                // marked unsuccessful.
                e.printStackTrace();
            }
        }
        pp.setSuccess(false);
        pp.setObj(books);
        return pp;
    }

    @Override
    public void onPostExecute(ParsedParcel books) {
        super.onPostExecute(books);
        // A failed parse reaches the host as no list (null).
        if (resultHost != null) {
            // getObj is cast unchecked, which relies on doInBackground always storing a
            // List<BookParcel>.
            resultHost.onPostExecute(books.isSuccess() ? (List<BookParcel>) books.getObj() : null);
        }
    }


    public interface ResultHost {

        // Shows the list and fills the adapter with the parsed items when they are not null
        void onPostExecute(List<BookParcel> books);

    }
}
