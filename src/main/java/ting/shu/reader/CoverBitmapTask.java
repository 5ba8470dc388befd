/*
 * Fills the shared App.defaultBitmap with the current book's cover, fetched through Glide and
 * blocked on until it arrives. If anything in that load throws, it decodes the local placeholder
 * resource instead. That resource is the same id the request uses as its placeholder, downsampled
 * and then scaled so its longer side is at most 256 pixels. The task always returns null, so
 * callers get its result only through App.defaultBitmap.
 */
package ting.shu.reader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.util.concurrent.Callable;

public final class CoverBitmapTask<V> implements Callable<Object> {
    public static final CoverBitmapTask INSTANCE = new CoverBitmapTask<>();

    @Override
    public final Object call() {
        RequestOptions requestOptions = (RequestOptions) ((RequestOptions) new RequestOptions().placeholder(2131230838))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        try {
            // Load the current book's cover as a 144x144 bitmap
            GlideRequests requests = (GlideRequests) Glide.with(App.Companion.getContext());
            requests.setRequestOptions(requestOptions);
            RequestBuilder builder = requests.asBitmap();
            builder.model = App.Companion.getBook().getCoverUrl();
            builder.isModelSet = true;
            RequestFutureTarget target = new RequestFutureTarget(144, 144);
            builder.into(target, target, builder, Executors.DIRECT_EXECUTOR);
            // get() blocks the calling thread until Glide finishes, and rethrows a failed load as
            // an exception, which sends control to the fallback below.
            App.defaultBitmap = (Bitmap) target.get();
        } catch (Exception e) {
            e.printStackTrace();
            // Fall back to the bundled placeholder image
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the resource's width and height into options, without
            // allocating pixels, so the sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(
                    App.Companion.getContext().getResources(),
                    2131230838,
                    options
            );
            //最大分辨率
            final int Max_Resolution =
                    256;
            int scale = 1;
            int w = Math.max(options.outHeight, options.outWidth);
            if (w > Max_Resolution) {
                // For example, a 1024-pixel side gives manalW 512: 512/1 > 256 makes scale 2, then
                // 512/2 = 256 stops the loop, so the decode is halved to about 512 and the matrix
                // below brings it to 256.
                int manalW = w / 2;
                while (manalW / scale > Max_Resolution) {
                    scale *= 2;
                }
                w = Max_Resolution;
            }

            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;

            Bitmap newBitmap = BitmapFactory.decodeResource(App.Companion.getContext().getResources(), 2131230838, options);
            Matrix matrix = new Matrix();
            float size = w;
            // Taking the smaller ratio keeps the aspect ratio and fits the longer side to w. When
            // the image was already at most 256, w equals its longer side and the factor stays 1.
            float scaleW = Math.min(size / newBitmap.getWidth(), size / newBitmap.getHeight());
            matrix.postScale(scaleW, scaleW);

            App.defaultBitmap =
                    Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(), matrix, true);
        }
        return null;
    }

}
