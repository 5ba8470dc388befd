/*
 * Glide request listener that, when a gallery image finishes loading, reads the width and height
 * of the target image view and passes them to the search fragment through the adapter's gallery
 * size listener. The holder is cast to SearchListAdapter$GalleryMarker, so it must be that type or
 * null. Both callbacks return false, so Glide still delivers the result to its target as usual.
 */
package ting.shu.reader;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import ting.shu.reader.adapters.SearchListAdapter;
import ting.shu.reader.adapters.SearchListAdapter$GalleryMarker;
import ting.shu.reader.ui.SearchFragment;
import ting.shu.reader.ui.SearchFragment$GalleryListener;

public final class GalleryImageLoadListener implements RequestListener {
    public final ReaderMarker holder;

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Bitmap bitmap = (Bitmap) resource;
        ReaderMarker marker = holder;
        if (marker != null) {
            SearchListAdapter$GalleryMarker galleryMarker = (SearchListAdapter$GalleryMarker) marker;
            // If the adapter has no size listener, nothing is reported.
            SearchListAdapter.GallerySizeListener listener = galleryMarker.this$0.gallerySizeListener;
            if (listener != null) {
                // Report the loaded gallery image's view size to the search fragment
                int width = ((SearchListAdapter.ViewHolder) galleryMarker.val$holder).ivGallery
                        .getWidth();
                int height = ((SearchListAdapter.ViewHolder) galleryMarker.val$holder).ivGallery
                        .getHeight();
                SearchFragment.updateGallerySize(((SearchFragment$GalleryListener) listener).this$0,
                        width, height);
            }
        }
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        ReaderMarker marker = holder;
        if (marker != null && (SearchListAdapter$GalleryMarker) marker == null) {
            throw null;
        }
        // Returning false leaves failure handling to Glide's normal path.
        return false;
    }

    public GalleryImageLoadListener(ReaderMarker holder) {
        this.holder = holder;
    }
}
