/*
 * Builds an alert dialog that lists the web source lines and lets the user pick one. show opens it
 * and hands this object to a WebSourceListCallback for AppDataUtils.findAllWebSources; the adapter
 * draws genreList, and a tap goes to selectLine, which saves the choice and refreshes every
 * FindFragment whose view exists. The change-config row closes the dialog and hands over to
 * Preconditions.switchConfig.
 */
package ting.shu.reader.widget.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ting.shu.reader.App;
import ting.shu.reader.AppDataUtils;
import ting.shu.reader.Preconditions;
import ting.shu.reader.R;
import ting.shu.reader.WebSourceListCallback;
import ting.shu.reader.common.view.BaseActivity;
import ting.shu.reader.data.bean.GenreParcel;
import ting.shu.reader.ui.FindFragment;

/**
 * Picks the line (web source) the Find tab shows: the lines are listed through
 * WebSourceListCallback; a tap stores the line (pref "index_code") and reloads the Find tab.
 * With no lines, the config source can be switched instead.
 */
public class DialogLines {
    public BaseActivity activity;
    public AlertDialog dialog;
    /**
     * LineListAdapter reads this list for both the row count and each row's line.
     */
    public List<GenreParcel> genreList = new ArrayList<>();
    public int appLinePosition;
    public LineListAdapter adapter;
    public RecyclerView rvFile;
    public View llytChangeConfUrl;

    public DialogLines(BaseActivity activity) {
        this.activity = activity;
        // Inflated with no parent, so the root layout params in the layout file are ignored.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_lines, null);
        rvFile = view.findViewById(R.id.rv_lines);
        rvFile.setLayoutManager(new LinearLayoutManager(activity));
        llytChangeConfUrl = view.findViewById(R.id.llyt_change_conf_url);
        llytChangeConfUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Preconditions.switchConfig(activity);
            }
        });
        dialog = new AlertDialog.Builder(activity).setTitle(R.string.lines_title).setView(view).create();
    }

    public void show() {
        // The dialog appears at once; the lines come later through the callback, which holds this
        // object.
        dialog.show();
        AppDataUtils.findAllWebSources(new WebSourceListCallback(this));
    }

    /** Stores the line and has the Find tab load it. */
    public void selectLine(GenreParcel line) {
        // The code goes both to App.indexCode in memory and to the index_code preference, so
        // readers of either see the new line.
        App.indexCode = line.getCode();
        AppDataUtils.putPreference("index_code", line.getCode());
        dialog.dismiss();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only FindFragments whose view exists are told through onLoadFinished; the others
            // have no views to fill.
            if (fragment instanceof FindFragment && fragment.getView() != null) {
                ((FindFragment) fragment).onLoadFinished();
            }
        }
    }

    public class LineListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // ViewHolder is abstract, so an empty anonymous subclass wraps the row; with
            // attachToRoot false, the RecyclerView adds the row itself.
            return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_line, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final GenreParcel line = genreList.get(position);
            // The root of item_line must be a TextView for this cast.
            TextView name = (TextView) holder.itemView;
            name.setText(line.getName());
            // isAppLine decides which line gets the highlight colour.
            name.setTextColor(ContextCompat.getColor(activity, line.isAppLine() ? R.color.line_current : R.color.line_normal));
            // The listener is set again on each bind, so a recycled row always selects the line it
            // now shows.
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectLine(line);
                }
            });
        }

        @Override
        public int getItemCount() {
            return genreList.size();
        }
    }
}
