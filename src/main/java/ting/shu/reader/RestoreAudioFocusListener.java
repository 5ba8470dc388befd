/*
 * Once AudioSniffer reports done, it resets the service's ExoPlayer audio attributes to music
 * content with media usage. The boolean argument lets ExoPlayer handle audio focus itself unless
 * the ignore_focus preference is on.
 */
package ting.shu.reader;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.audio.AudioAttributes;

public final class RestoreAudioFocusListener implements AudioSniffer.OnDoneListener {
    public final TingShuService service;

    @Override // ting.shu.reader.AudioSniffer.OnDoneListener
    public void onDone() {
        // The preference defaults to false, so the flag passed is true unless ignore_focus is set.
        service.getExoPlayer().setAudioAttributes(new AudioAttributes.Builder().setContentType(C.CONTENT_TYPE_MUSIC).setUsage(C.USAGE_MEDIA).build(), !AppDataUtils.getPreferenceBoolean("ignore_focus", false));
    }

    public RestoreAudioFocusListener(TingShuService tingShuService) {
        this.service = tingShuService;
    }
}
