/*
 * RxJava consumer that refreshes the player screen's progress widgets on each emission, ignoring
 * the emitted value. Every call reads buffered position, duration and current position from the
 * playback service's ExoPlayer, and computes a buffered percentage and a played percentage. Time
 * labels and the seek bar change only when the duration is positive. It then rewrites the timer
 * button from the service's episode countdown or its timer end time.
 */
package ting.shu.reader;

import android.os.SystemClock;
import android.text.format.DateUtils;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.util.Util;

import io.reactivex.functions.Consumer;

import ting.shu.reader.ui.PlayerActivity;

public final class PlayerProgressUpdater<T>
        implements Consumer {
    public final PlayerActivity activity;

    public PlayerProgressUpdater(
            final PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(
            final Object it) {
        int percent=0;
        // The service is looked up again on every call rather than cached, so each tick uses the
        // current player.
        final ExoPlayer controller=PlayerActivity.getPlaybackService(activity).getExoPlayer();
        long bufferedTime=controller.getBufferedPosition();
        long totalTime=controller.getDuration();

        // Unknown buffered position or duration gives 0; for example, 30000 ms buffered of 120000
        // ms gives 3000000/120000 = 25, computed in long before the cast and clamped to 0..100.
        if (bufferedTime==C.TIME_UNSET || totalTime==C.TIME_UNSET) percent=0;
        else {
            // A zero duration would divide by zero, so it counts as fully buffered.
            if (totalTime==0L) percent=100;
            else percent= Util.constrainValue((int) (bufferedTime *100/totalTime),0,100);
        }

        final long total=controller.getDuration();
        final long position=controller.getCurrentPosition();

        // Same integer arithmetic for playback: 45000 ms into 90000 ms gives 50; a non-positive or
        // unset duration gives 0.
        final int progress= total>0 ? (int) (100*position/total) : 0;


        if (total>0) {
            final TextView text_current=activity.findViewById(R.id.text_current);
            Checks.checkNotNullExpressionValue(text_current, "text_current");
            // formatElapsedTime takes seconds, so 125000 ms becomes 125 and shows as 02:05.
            text_current.setText(DateUtils.formatElapsedTime(position / 1000));

            final TextView text_duration=activity.findViewById(R.id.text_duration);
            Checks.checkNotNullExpressionValue(text_duration, "text_duration");
            text_duration.setText(DateUtils.formatElapsedTime((total) / 1000));

            final SeekBar progress_bar1=activity.findViewById(R.id.seekbar);
            Checks.checkNotNullExpressionValue(progress_bar1, "seekbar");
            // Buffered percentage goes to the secondary bar and played percentage to the main
            // progress.
            progress_bar1.setSecondaryProgress(percent);
            final SeekBar progress_bar2=activity.findViewById(R.id.seekbar);
            Checks.checkNotNullExpressionValue(progress_bar2, "seekbar");
            progress_bar2.setProgress(progress);
        }

        // An active episode countdown takes precedence over the clock timer, and the label shows
        // how many episodes remain before stopping.
        if (PlayerActivity.getPlaybackService(activity).episodeCountDown>0) {

            final Button timer_button=activity.findViewById(R.id.timer_button);
            Checks.checkNotNullExpressionValue(timer_button, "timer_button");
            timer_button.setText("播完 "+ PlayerActivity.getPlaybackService(activity).episodeCountDown+" 集后关闭");

        } else if (PlayerActivity.getPlaybackService(activity).timerEndTime <= SystemClock.elapsedRealtime()) {

            final Button timer_button=activity.findViewById(R.id.timer_button);
            Checks.checkNotNullExpressionValue(timer_button, "timer_button");
            // An end time at or before now means no timer is running, so the plain timer label is
            // shown.
            timer_button.setText("定时关闭");

        }else {
            // Remaining milliseconds are cut to whole seconds; 90500 ms left shows as 01:30.
            final long remaining=(PlayerActivity.getPlaybackService(activity).timerEndTime - SystemClock.elapsedRealtime())/1000;
            final Button timer_button=activity.findViewById(R.id.timer_button);
            Checks.checkNotNullExpressionValue(timer_button, "timer_button");
            timer_button.setText(DateUtils.formatElapsedTime(remaining)+" 后关闭");

        }
    }
}
