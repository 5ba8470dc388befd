/*
 * Reports progress as bytes read, total length and an ExoPlayer Format.
 */
package ting.shu.reader;

import com.google.android.exoplayer2.Format;

public interface ProgressListener {
    void onProgress(long bytesRead,long length, Format format);
}
