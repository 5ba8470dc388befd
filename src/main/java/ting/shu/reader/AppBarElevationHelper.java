/*
 * Builds a state list animator that moves a view's elevation between zero and a given value
 * according to its enabled, liftable and lifted states, then installs it on the view. It needs API
 * 21, where StateListAnimator first appears.
 */
package ting.shu.reader;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(21)
public class AppBarElevationHelper {
    public static final int[] STATE_LIST_ANIMATOR_ATTRS =
            new int[]{android.R.attr.stateListAnimator};

    /**
     * Creates a {@link StateListAnimator} that animates the elevation depending on the
     * liftable/lifted state and sets it on the view.
     */
    public static void setAppBarElevation(@NonNull View view, float elevation) {
        int duration =
                view.getResources()
                        .getInteger(com.google.android.material.R.integer.app_bar_elevation_anim_duration);

        StateListAnimator stateListAnimator = new StateListAnimator();
        // States are tried in the order added and the first match wins, so this
        // liftable-but-not-lifted entry must come before the plain enabled entry, which would also
        // match it.
        stateListAnimator.addState(
                new int[]{android.R.attr.state_enabled, com.google.android.material.R.attr.state_liftable,
                        -com.google.android.material.R.attr.state_lifted},
                ObjectAnimator.ofFloat(view, "elevation", 0).setDuration(duration));
        stateListAnimator.addState(
                new int[]{android.R.attr.state_enabled},
                ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(duration));
        // The empty state set matches anything left over, such as a disabled view, and drops the
        // elevation to zero with no animation.
        stateListAnimator.addState(
                new int[0], ObjectAnimator.ofFloat(view, "elevation", 0).setDuration(0));

        view.setStateListAnimator(stateListAnimator);
    }
}
