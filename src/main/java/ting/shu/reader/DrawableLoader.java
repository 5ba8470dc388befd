/*
 * Loads a drawable resource, preferring AppCompat's loader and wrapping the context in the given
 * theme when there is one. Otherwise it falls back to the framework lookup through
 * ResourcesCompat. Once the AppCompat classes are found missing, the shared volatile flag turns
 * the AppCompat path off for all later calls.
 */
package ting.shu.reader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

public final class DrawableLoader {
    public static volatile boolean appCompatAvailable = true;
    
    public static Drawable loadDrawable(Context outerContext, Context context,
            @DrawableRes int resId, @Nullable Resources.Theme theme) {
        try {
            if (appCompatAvailable) {
                Context resourceContext = theme != null
                        ? new ContextThemeWrapper(context, theme)
                        : context;
                return AppCompatResources.getDrawable(resourceContext, resId);
            }
        } catch (NoClassDefFoundError e) {
            appCompatAvailable = false;
        } catch (IllegalStateException e) {
            // An IllegalStateException from AppCompat is retried through ContextCompat only when
            // the two contexts belong to different packages; within one package it is rethrown.
            if (!outerContext.getPackageName().equals(context.getPackageName())) {
                return ContextCompat.getDrawable(context, resId);
            }
            throw e;
        } catch (Resources.NotFoundException e) {
            // suppress resource not found; fall through to framework lookup
        }

        // Reached when AppCompat is disabled or missing, or when it did not find the resource; the
        // context's own theme is used if none was passed.
        Resources.Theme useTheme = theme != null ? theme : context.getTheme();
        return ResourcesCompat.getDrawable(context.getResources(), resId, useTheme);
    }
}
