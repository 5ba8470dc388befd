/*
 * Pins SnifferPool.classify's three outcomes for a url and its content type: an audio result, a
 * non-audio result that keeps the url, or null. The cases cover a content type with parameters, a
 * media file under a generic type, video, script and a missing type.
 */
package ting.shu.reader;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which urls an episode page loads count as its audio, as a fallback, or not at all. */
@RunWith(RobolectricTestRunner.class)
public class SnifferPoolTest {
    @Test
    public void classifiesSniffedUrls() {
        assertTrue(SnifferPool.classify("http://a.test/play?id=1", "audio/mpeg").isAudio());
        // A content type with parameters after a semicolon still counts as audio.
        assertTrue(SnifferPool.classify("http://a.test/1.m4a", "audio/x-m4a; charset=binary").isAudio());
        // an audio file served under another type is kept, not taken at once
        VideoInfo fallback = SnifferPool.classify("http://a.test/1.mp3?t=9", "application/octet-stream");
        assertFalse(fallback.isAudio());
        assertEquals("http://a.test/1.mp3?t=9", fallback.getUrl());
        assertFalse(SnifferPool.classify("http://a.test/v", "video/mp4").isAudio());
        assertNull(SnifferPool.classify("http://a.test/app.js", "application/javascript"));
        // A null content type yields null rather than an exception.
        assertNull(SnifferPool.classify("http://a.test/page", null));
    }
}
