/*
 * Stores the data given to bindView and passes it, together with a ListView, to the subclass's
 * setData for display.
 */
package ting.shu.reader;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ListView;

import java.util.List;

public abstract class ListBinder<T> {
    public LayoutInflater mInflater;
    public T mData;

    public ListBinder(Activity context) {
        mInflater = LayoutInflater.from(context);
    }

    public boolean bindView(T data, ListView listView) {
        // An empty List returns false without touching mData or calling setData; null and non-List
        // data always pass through.
        if (data instanceof List && ((List) data).size() == 0) {
            return false;
        }
        mData = data;
        setData(mData, listView);
        return true;
    }

    public abstract void setData(T data, ListView listView);
}
