/*
 * Immutable pairing of one file extension with the content types matched to it. The list is kept
 * as passed, so later changes to it by the caller show through.
 */
package ting.shu.reader;

import java.util.List;

/** An audio file type: its extension and the content types it is served as. */
public class AudioType {
    public final String extension;
    public final List<String> mimeTypes;

    public AudioType(String extension, List<String> mimeTypes) {
        this.extension = extension;
        this.mimeTypes = mimeTypes;
    }
}
