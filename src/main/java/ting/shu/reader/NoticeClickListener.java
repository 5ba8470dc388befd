/*
 * Decides from the parcel's notice type what a tap on the notice dialog's button does, using the
 * presenter only to reach a context for opening the web page.
 */
package ting.shu.reader;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import ting.shu.reader.data.bean.VersionParcel;

/**
 * The notice dialog's button, by the notice type: "wforce" keeps the dialog, "wdetail…" opens the
 * notice page and "http…" the type's own url, any other type closes it.
 */
public class NoticeClickListener implements View.OnClickListener {
    private final VersionPresenter presenter;
    private final VersionParcel parcel;
    private final AlertDialog dialog;

    public NoticeClickListener(VersionPresenter presenter, VersionParcel parcel, AlertDialog dialog) {
        this.presenter = presenter;
        this.parcel = parcel;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String type = parcel.getnType();
        // The notice type must be non-null here, since startsWith is called on it directly.
        if (type.startsWith("wforce")) {
            return;
        }
        if (type.startsWith("wdetail") || type.startsWith("http")) {
            // An http type is itself the address, while a wdetail type falls back to the parcel's
            // notice url; the page opens with in-app link loading off.
            Preconditions.openWebPage(presenter.view.getContext(), type.startsWith("http") ? type : parcel.getNoticeUrl(), "通知", false);
        }
        dialog.dismiss();
    }
}
