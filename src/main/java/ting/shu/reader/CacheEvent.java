/*
 * Describes one cache state change for an episode's audio, keyed by the book, episode and audio
 * URLs plus an integer status. A mutable message and progress value travel with it. The
 * constructor checks the three URLs with Checks before storing them, and toString, hashCode and
 * equals read only the four final fields.
 */
package ting.shu.reader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Equality and hash use only bookUrl, episodeUrl, audioUrl and status. message and progress are
 * mutable and ignored, so changing them never moves an event in a hashed collection.
 */
public final class CacheEvent {
    @NotNull
    public final String bookUrl;
    @NotNull
    public final String episodeUrl;
    @NotNull
    public final String audioUrl;
    public final int status;
    @NotNull
    public String message = "";
    public long progress;

    public CacheEvent(@NotNull String bookUrl, @NotNull String episodeUrl, @NotNull String audioUrl, int status) {
        super();
        Checks.checkNotNullParameter(bookUrl, "bookUrl");
        Checks.checkNotNullParameter(episodeUrl, "episodeUrl");
        Checks.checkNotNullParameter(audioUrl, "audioUrl");
        this.bookUrl = bookUrl;
        this.episodeUrl = episodeUrl;
        this.audioUrl = audioUrl;
        this.status = status;
    }

    @Override
    @NotNull
    public String toString() {
        // message and progress are left out of the text.
        StringBuilder builder = TextBuilder.startBuilder("CacheEvent(bookUrl=").append(this.bookUrl).append(", episodeUrl=").append(this.episodeUrl).append(", audioUrl=").append(this.audioUrl).append(", status=");
        return TextBuilder.appendIntAndGet(builder, this.status, ")");
    }

    @Override
    public int hashCode() {
        String bookUrl = this.bookUrl;
        // Each field is added and then multiplied by 31, giving ((bookHash*31 + episodeHash)*31 +
        // audioHash)*31 + status. A null field adds 0.
        int hash = (bookUrl != null ? bookUrl.hashCode() : 0) * 31;
        String episodeUrl = this.episodeUrl;
        int result = (hash + (episodeUrl != null ? episodeUrl.hashCode() : 0)) * 31;
        String audioUrl = this.audioUrl;
        result = (result + (audioUrl != null ? audioUrl.hashCode() : 0)) * 31;
        return result + this.status;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof CacheEvent) {
                CacheEvent that = (CacheEvent) other;
                if (Checks.areEqual(this.bookUrl, that.bookUrl) && Checks.areEqual(this.episodeUrl, that.episodeUrl) && Checks.areEqual(this.audioUrl, that.audioUrl) && this.status == that.status) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
