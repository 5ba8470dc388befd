/*
 * Accessibility command that expands or collapses the given app bar when performed, with the
 * direction fixed at construction; pairs of these commands can back expand and collapse actions.
 */
package ting.shu.reader;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarExpandCommand implements AccessibilityViewCommand {
    public final AppBarLayout appBarLayout;
    public final boolean expanded;

    public AppBarExpandCommand(AppBarLayout appBarLayout, boolean expanded) {
        this.appBarLayout = appBarLayout;
        this.expanded = expanded;
    }

    @Override
    public boolean perform(@NonNull View view, @Nullable AccessibilityViewCommand.CommandArguments arguments) {
        // The target view and arguments are ignored, and returning true reports the action as
        // handled whatever the app bar's current state.
        this.appBarLayout.setExpanded(this.expanded);
        return true;
    }
}
