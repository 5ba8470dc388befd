/*
 * Glide listener attached to cover loads. It keeps a callback and the activity but leaves both
 * outcomes to Glide's normal handling.
 */
package ting.shu.reader;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** Hears how a header cover loads; returning false lets Glide show the result (or the error image). */
public class CoverLoadListener implements RequestListener<Bitmap> {
    public final CoverCallback callback;
    public final Activity activity;

    /**
     * Declares no methods; it only gives the callback field its type.
     */
    public interface CoverCallback {
    }

    public CoverLoadListener(CoverCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        // Returning false means the failure is not consumed, so Glide goes on to show its error
        // placeholder on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide put the loaded bitmap into the target itself.
        return false;
    }
}
