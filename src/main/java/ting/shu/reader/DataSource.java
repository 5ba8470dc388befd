package ting.shu.reader;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Sequential byte source. Open it with a DataSpec, read into a caller-owned buffer at the given
 * offset, then close it. getUri may return null.
 */
public interface DataSource {

    /**
     * A factory for creating {@link DataSource} instances.
     */
    public interface Factory {

        /**
         * @return A new {@link DataSource} instance.
         */
        public DataSource create();

    }

    /**
     * Adds a {@link TransferListener} to the data source.
     *
     * @param transferListener The listener to be added.
     */
    void addTransferListener(TransferListener transferListener);

    /**
     * Opens the source to read the data described by {@code dataSpec}.
     *
     * @param dataSpec Defines the data to be read.
     * @throws IOException If an error occurs opening the source.
     */
    long open(DataSpec dataSpec) throws IOException;

    /**
     * Reads data from the source into {@code buffer}.
     *
     * @param buffer The buffer into which the read data should be stored.
     * @param offset The start offset into {@code buffer} at which data should be written.
     * @param readLength The maximum number of bytes to read.
     * @throws IOException If an error occurs reading from the source.
     */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    /**
     * Returns the {@link Uri} from which data is being read, or null.
     */
    @Nullable
    Uri getUri();

    /**
     * Returns the data source response headers.
     */
    Map<String, List<String>> getResponseHeaders();

    /**
     * Closes the source.
     *
     * @throws IOException If an error occurs closing the source.
     */
    void close() throws IOException;
}
