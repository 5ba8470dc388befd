/*
 * Rewrites saved web-source records in the LitePal database on a background thread, then reports
 * success to an optional callback on the main thread. Callers set the public fields before
 * execute. If sourceRadio is set, the radio table is emptied and holds only that record. Otherwise
 * a non-empty sources list replaces the whole WebSourceData table, keeping custom sources whose
 * base URL is not in the new list. A null or empty list changes nothing and reports true. Any
 * exception during the writes is printed and reported as false.
 */
package ting.shu.reader;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import ting.shu.reader.data.sql.WebSourceData;
import ting.shu.reader.data.sql.WebSourceRadioData;

public class WebSourceUpdateTask extends AsyncTask<Void, Void, Boolean> {

    public interface Callback {
        void onFinish(boolean result);
    }

    public List<WebSourceData> sources;
    public WebSourceRadioData sourceRadio;
    public Callback callback;

    @Override
    public Boolean doInBackground(Void... voids) {
        if (sourceRadio != null) {
            boolean r = true;
            try {
                LitePal.deleteAll(WebSourceRadioData.class);
                // Clearing the saved state makes save() insert the record as a new row in the
                // just-emptied table.
                sourceRadio.clearSavedState();
                sourceRadio.save();
            } catch (Exception e) {
                e.printStackTrace();
                r = false;
            }
            return r;
        }
        if (sources != null && !sources.isEmpty()) {
            boolean r = true;
            try {
                List<WebSourceData> s = sources;
                List<WebSourceData> list = new ArrayList<>();
                // Keep custom sources that are not replaced by the new list
                List<WebSourceData> customSourceDataList = LitePal.where("isCustom = ?", "1").find(WebSourceData.class);
                if ((customSourceDataList != null) && !customSourceDataList.isEmpty()) {
                    for (int i = 0; i < customSourceDataList.size(); i++) {
                        customSourceDataList.get(i).clearSavedState();
                        boolean e = false;
                        for (int j = 0; j < s.size(); j++) {
                            if (customSourceDataList.get(i).getBaseUrl().equals(s.get(j).getBaseUrl())) {
                                e = true;
                                break;
                            }
                        }
                        if (!e) {
                            // Each kept custom source is stamped with the first new source's
                            // version.
                            customSourceDataList.get(i).setVersion(s.get(0).getVersion());
                            list.add(customSourceDataList.get(i));
                        }
                    }
                }
                LitePal.deleteAll(WebSourceData.class);
                // Kept custom sources come before the new ones in the saved list.
                list.addAll(s);
                LitePal.saveAll(list);
            } catch (Exception e) {
                e.printStackTrace();
                r = false;
            }
            return r;
        } else {
            return true;
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.onFinish(result);
        }
    }
}
