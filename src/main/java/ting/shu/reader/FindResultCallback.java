/*
 * Receives LitePal's list of WebSourceData rows for the find screen: a null or empty list makes
 * the presenter refresh and shows loading, otherwise the first row with app version at most 12
 * becomes the index code and is applied, and the empty view shows if no row qualifies.
 */
package ting.shu.reader;

import java.util.List;

import org.litepal.crud.callback.FindMultiCallback;

import ting.shu.reader.data.sql.WebSourceData;
import ting.shu.reader.ui.FindFragment;

public class FindResultCallback implements FindMultiCallback<WebSourceData> {
    public final FindFragment fragment;

    public FindResultCallback(FindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish(List<WebSourceData> allPO) {
        if (allPO == null || allPO.isEmpty()) {
            ((FindPresenter) fragment.presenter).refresh();
            fragment.showLoadingView();
        } else {
            boolean set = false;
            for (int i = 0; i < allPO.size(); i++) {
                // The first match in list order wins, so versions 15, 12, 9 pick the row with 12.
                if (allPO.get(i).getAppVer() <= 12) {
                    App.indexCode = allPO.get(i).getCode();
                    AppDataUtils.putPreference("index_code", App.indexCode);
                    FindFragment.applyWebSource(fragment, allPO.get(i));
                    set = true;
                    break;
                }
            }
            if (!set) {
                fragment.showEmptyView();
            }
        }
    }
}
