/*
 * Holds the views of one episode row and forwards taps on the whole row to a listener, passing the
 * episode currently bound to it. The adapter sets the episode field on each bind, and the click
 * handler reads it at tap time. Because of this, a recycled row reports the episode it shows now
 * rather than the one it showed when created.
 */
package ting.shu.reader.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import ting.shu.reader.R;
import ting.shu.reader.data.bean.EpisodeParcel;

public final class EpisodeViewHolder extends RecyclerView.ViewHolder {
    public final @NotNull TextView titleView;
    public final @NotNull FrameLayout background;
    public final @NotNull TextView cachedView;
    /**
     * Stays null until the first bind, and taps made before then are ignored.
     */
    @Nullable
    public EpisodeParcel episode;

    public EpisodeViewHolder(final @NotNull View view,
            final @NotNull Function1<? super EpisodeParcel, Unit> itemClickedListener) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(itemClickedListener, "itemClickedListener");
        titleView = view.findViewById(R.id.title);
        background = view.findViewById(R.id.flytBg);
        cachedView = view.findViewById(R.id.cachedView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (episode != null) {
                    itemClickedListener.invoke(episode);
                }
            }
        });
    }
}
