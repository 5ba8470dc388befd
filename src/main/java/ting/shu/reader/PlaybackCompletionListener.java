/*
 * Handles a finished MediaPlayer by releasing it and, when App.autoRetry is set and the service's
 * errorRetryCount is below 2, plays a one-second silent clip and replays the current episode one
 * second later through the service. The counter is raised when the retry is scheduled, not when
 * the delayed replay runs.
 */
package ting.shu.reader;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final TingShuService service;

    @Override
    public final void onCompletion(MediaPlayer player) {
        player.release();
        if (App.autoRetry) {
            // Only counts 0 and 1 pass, so at most two replays happen until errorRetryCount is
            // lowered.
            if (service.errorRetryCount < 2) {
                MediaPlayer silent = MediaPlayer.create(service.getApplicationContext(), R.raw.silent_one_seconds);
                // The silent clip's own player releases itself when the clip ends.
                silent.setOnCompletionListener(MediaPlayer::release);
                silent.start();
                // new Handler() uses the calling thread's Looper, so the delayed replay runs on
                // the thread that delivered onCompletion.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        service.setErrorAlerted(false);
                        service.playEpisode(App.playBookData.getBookUrl(),
                                App.playBookData.getCurrentEpisodeUrl(), true);
                        // Cleared after playEpisode has been called with the stored book and
                        // episode URLs.
                        service.nextRequested = false;
                    }
                }, 1000);
                service.errorRetryCount++;
            }
        }
    }

    public PlaybackCompletionListener(TingShuService service) {
        this.service = service;
    }
}
