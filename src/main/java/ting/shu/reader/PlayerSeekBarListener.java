/*
 * Links a seek bar to playback in a PlayerActivity, treating progress as a percentage of the track
 * length. While the user drags, the current-time label shows the matching position, and on release
 * the player seeks to it.
 */
package ting.shu.reader;

import android.text.format.DateUtils;
import android.widget.SeekBar;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;

import ting.shu.reader.ui.PlayerActivity;

public final class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final PlayerActivity activity;

    public PlayerSeekBarListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(@NotNull SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            long duration = PlayerActivity.getPlaybackService(activity).getExoPlayer().getDuration();
            TextView view = activity.findViewById(R.id.text_current);
            // For example, a duration of 200000 ms at progress 25 gives 50000 ms, which is 50 s
            // and is shown as 00:50.
            view.setText(DateUtils.formatElapsedTime((duration * progress / 100) / 1000));
        }
    }

    @Override
    public void onStartTrackingTouch(@NotNull SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(@NotNull SeekBar seekBar) {
        long duration = PlayerActivity.getPlaybackService(activity).getExoPlayer().getDuration();
        // Uses the same percentage mapping as the label, but keeps the result in milliseconds.
        PlayerActivity.getPlaybackService(activity).getExoPlayer().seekTo(duration * seekBar.getProgress() / 100);
    }
}
