/*
 * Sets the collect icon on a detail screen from a LitePal row count: zero shows the note icon, and
 * any other count shows the check icon.
 */
package ting.shu.reader;

import android.widget.ImageView;

import org.litepal.crud.callback.CountCallback;

import ting.shu.reader.ui.DetailActivity;
import ting.shu.reader.ui.DetailRadioActivity;

public class CollectCountCallback implements CountCallback {
    public final ImageView ivCollect;

    /**
     * Each constructor only captures the activity's icon view, so both screens share one onFinish.
     */
    public CollectCountCallback(DetailActivity activity) {
        this.ivCollect = activity.ivCollect;
    }

    public CollectCountCallback(DetailRadioActivity activity) {
        this.ivCollect = activity.ivCollect;
    }

    @Override
    public void onFinish(int count) {
        ivCollect.setImageResource(count == 0 ? R.drawable.ic_menu_make_note : R.drawable.ic_check_small);
    }
}
