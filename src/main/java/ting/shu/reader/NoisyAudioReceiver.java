/*
 * Pauses playback when audio is about to become noisy, for example when headphones are unplugged.
 * The constructor builds an IntentFilter for ACTION_AUDIO_BECOMING_NOISY and a
 * MediaControllerCompat from the session token. When a matching broadcast arrives, onReceive
 * pauses through that controller's transport controls.
 */
package ting.shu.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;

import org.jetbrains.annotations.NotNull;

public final class NoisyAudioReceiver extends BroadcastReceiver {

    public final MediaControllerCompat controller;
    public final Context context;
    public final IntentFilter noisyFilter;
    public boolean registered;

    public NoisyAudioReceiver(@NotNull Context context,
                              @NotNull MediaSessionCompat.Token sessionToken) {
        super();
        Checks.checkNotNullParameter(context, "context");
        Checks.checkNotNullParameter(sessionToken, "sessionToken");

        this.context = context;
        this.noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // The controller is built once here, so every pause goes to the session that the token
        // names.
        this.controller = new MediaControllerCompat(this.context,
                sessionToken);
    }

    @Override
    public void onReceive(@NotNull Context context, @NotNull Intent intent) {
        Checks.checkNotNullParameter(context, "context");
        Checks.checkNotNullParameter(intent, "intent");
        // The action is compared rather than assumed, so a broadcast with any other action is
        // ignored.
        if (Checks.areEqual(intent.getAction(), AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            this.controller.getTransportControls().pause();
        }
    }
}
