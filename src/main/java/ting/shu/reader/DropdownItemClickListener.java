/*
 * Handles a click on an item in the text view's dropdown: it takes the clicked item, or the
 * popup's current selection when the position is negative, and passes it with the text view to a
 * static method of the text view class. It then forwards the event to the text view's own click
 * listener, if set, and closes the popup.
 */
package ting.shu.reader;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

/**
 * listener: 下拉选項事件
 */
public class DropdownItemClickListener implements AdapterView.OnItemClickListener {

	public final MaterialAutoCompleteTextView textView;

	public DropdownItemClickListener(MaterialAutoCompleteTextView textView) {
		this.textView = textView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object selectedItem = position < 0 ? textView.modalListPopup.getSelectedItem() : textView.getAdapter().getItem(position);
		MaterialAutoCompleteTextView.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(textView, selectedItem);

		AdapterView.OnItemClickListener userOnItemClickListener = textView.getOnItemClickListener();
		if (userOnItemClickListener != null) {
			// A missing view or negative position is replaced with the popup's selected view,
			// position and id.
			if (view == null || position < 0) {
				view = textView.modalListPopup.getSelectedView();
				position = textView.modalListPopup.getSelectedItemPosition();
				id = textView.modalListPopup.getSelectedItemId();
			}
			userOnItemClickListener.onItemClick(
					textView.modalListPopup.getListView(), view, position, id);
		}
		textView.modalListPopup.dismiss();
	}
}
