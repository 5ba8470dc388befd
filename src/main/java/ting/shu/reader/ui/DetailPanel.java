/*
 * Holds a DetailActivity host and an array of AlertDialogs, so it can be passed wherever a
 * SeasonPagesAdapter.Owner is expected.
 */
package ting.shu.reader.ui;

import androidx.appcompat.app.AlertDialog;

import ting.shu.reader.adapters.SeasonPagesAdapter;

public class DetailPanel implements SeasonPagesAdapter.Owner {
    public final DetailActivity.Host host;
    public final AlertDialog[] dialogs;
    public DetailPanel(DetailActivity.Host host, AlertDialog[] dialogs) {
        this.host = host;
        this.dialogs = dialogs;
    }
}
