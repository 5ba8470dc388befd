/*
 * LitePal query callback that turns the found web sources into line entries for a DialogLines
 * dialog. Each source becomes a GenreParcel added to the dialog's list, and the source whose code
 * matches App.indexCode is flagged and its index remembered. Afterwards the dialog shows the list
 * scrolled to that entry, or shows the config URL panel instead when nothing is listed.
 */
package ting.shu.reader;

import android.view.View;

import java.util.List;

import org.litepal.crud.callback.FindMultiCallback;

import ting.shu.reader.data.bean.GenreParcel;
import ting.shu.reader.data.sql.WebSourceData;
import ting.shu.reader.widget.dialog.DialogLines;

/**
 * 将查询到的书源填充到线路对话框
 */
public class WebSourceListCallback implements FindMultiCallback<WebSourceData> {
    public final DialogLines lines;

    public WebSourceListCallback(final DialogLines lines) {
        this.lines=lines;
    }

    @Override
    public void onFinish(List<WebSourceData> webSourceList) {
        // A null result skips filling, but the visibility check below still runs on whatever the
        // list already holds.
        if (webSourceList!=null) {
            for (int i = 0; i < webSourceList.size(); i++) {
                final GenreParcel parcel = new GenreParcel(webSourceList.get(i).getName(),
                        webSourceList.get(i).getBaseUrl(), webSourceList.get(i).getCode(),
                      webSourceList.get(i).getAppVer(),
                        webSourceList.get(i).isCustom(),
                        webSourceList.get(i).isSupportSearch()
                );

                // If several sources match, the last one's index is kept; with no match the stored
                // position keeps its previous value.
                if (webSourceList.get(i).getCode().equals(App.indexCode)) {
                    parcel.setAppLine(true);
                    lines.appLinePosition=i;
                }

                // Entries are appended, so the list index matches i only when genreList starts
                // empty.
                lines.genreList.add(parcel);
            }
        }

        // Emptiness is checked on the dialog's list, not on the query result.
        if (!lines.genreList.isEmpty()) {
            lines.adapter = lines.new LineListAdapter();
            lines.rvFile.setAdapter(lines.adapter);
            lines.rvFile.hasFixedSize();

            lines.rvFile.scrollToPosition(lines.appLinePosition);
            lines.rvFile.setVisibility(View.VISIBLE);
            lines.llytChangeConfUrl.setVisibility(View.GONE);

        } else {
            // With nothing to choose from, the list is hidden and the panel for changing the
            // config URL is shown.
            lines.rvFile.setVisibility(View.GONE);
            lines.llytChangeConfUrl.setVisibility(View.VISIBLE);
        }
    }
}
