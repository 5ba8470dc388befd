package ting.shu.reader;

import android.widget.ImageView;

import org.litepal.crud.callback.CountCallback;

import ting.shu.reader.ui.DetailActivity;

public class CollectCountCallback implements CountCallback {
    public final DetailActivity activity;

    public CollectCountCallback(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * A count of zero shows the add icon, and any saved record shows the check icon.
     */
    @Override
    public void onFinish(int count) {
        ImageView ivCollect = activity.ivCollect;
        ivCollect.setImageResource(count == 0 ? R.drawable.ic_menu_make_note : R.drawable.ic_check_small);
    }
}
