/*
 * Inflates a layout holding a DetailPagerView, binds it to fakeFilterView and adds it as a
 * ListView header. The data argument is ignored.
 */
package ting.shu.reader.widget.StickyHeaderListView;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ting.shu.reader.ListBinder;
import ting.shu.reader.R;

public class FakeDetailPagerView extends ListBinder<Object> {
    @BindView(R.id.fake_filter_view)
    public DetailPagerView fakeFilterView;


    public FakeDetailPagerView(Activity activity) {
        super(activity);
    }

    @Override
    public void bindView(Object data, ListView parent) {
        // The view is inflated unattached because addHeaderView performs the attach.
        View convertView = inflater.inflate(R.layout.list_item_detail_fake_pager, parent, false);
        ButterKnife.bind(this, convertView);
        parent.addHeaderView(convertView);
    }
}
