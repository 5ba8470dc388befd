/*
 * Time between position reads counts wholly if the track plays at the later read, else not, unlike
 * real playback.
 */
package ting.shu.host;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Stand-in for the device's audio output (registered for every run in robolectric.properties).
 * Robolectric's audio track counts every frame written as played at once, so a 12 s episode ends
 * as soon as it is ready. Here frames play at their sample rate on the (test-driven) clock.
 */
@Implements(AudioTrack.class)
public class RealTimeAudioTrackShadow extends ShadowAudioTrack {
    @RealObject
    AudioTrack track;
    private long playedMs;
    private long lastCheck = -1;

    @Override
    @Implementation
    protected int getPlaybackHeadPosition() {
        long now = SystemClock.uptimeMillis();
        if (lastCheck >= 0 && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) playedMs += now - lastCheck;
        lastCheck = now;
        return (int) Math.min(super.getPlaybackHeadPosition(), playedMs * track.getSampleRate() / 1000);
    }

    @Override
    @Implementation
    protected void flush() {
        super.flush();
        playedMs = 0;
    }
}
