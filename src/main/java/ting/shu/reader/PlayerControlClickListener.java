/*
 * Handles clicks on the player screen's controls with one listener class. The action code chosen
 * at construction decides what a click does, and target is the PlayerActivity it acts on. The
 * codes cover seeking 10 seconds forward or back, skipping to the previous or next item, toggling
 * play and pause, calling Preconditions.launch, opening a dialog for skipping the start and end of
 * tracks, and showing the activity's own dialog. Track and play commands go through the activity's
 * media controller, while seeks act directly on the playback service's ExoPlayer.
 */
package ting.shu.reader;

import android.app.Dialog;
import android.net.Uri;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.ExoPlayer;

import ting.shu.reader.ui.PlayerActivity;

public final class PlayerControlClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; codes 0 to 7 are handled, and any other value makes a click
     * throw.
     */
    public final int action;
    /**
     * Every branch casts this to PlayerActivity, so it must be one.
     */
    public final Object target;

    @Override public final void onClick(View view) {
        switch (action) {
            case 0:
                {
                    PlayerActivity parent = (PlayerActivity) target;
                    ExoPlayer player = PlayerActivity.getPlaybackService(parent).getExoPlayer();

                    // Seeks forward 10 s, clamped to the duration: at 55000 ms of 60000 ms, 65000
                    // becomes 60000.
                    long newPos = player.getCurrentPosition() + 10000;
                    long total = player.getDuration();
                    if (newPos > total) newPos = total;

                    player.seekTo(newPos);
                    return;
                }


            case 1:
                {
                    PlayerActivity activity = (PlayerActivity) target;
                    PlayerActivity.getMediaController(activity).getTransportControls().skipToPrevious();
                    return;
                }


            case 2:
                {
                    PlayerActivity activity = (PlayerActivity) target;
                    PlayerActivity.getMediaController(activity).getTransportControls().skipToNext();
                    return;
                }


            case 3: {
                PlayerActivity activity = (PlayerActivity) target;
                PlaybackStateCompat state =
                         PlayerActivity.getMediaController(activity).getPlaybackState();
                 
                int playingState = state.getState();
                 // Only the paused and playing states toggle; other active states, such as
                 // buffering, issue no command at all.
                 if (playingState != PlaybackStateCompat.STATE_NONE && playingState != PlaybackStateCompat.STATE_STOPPED && playingState != PlaybackStateCompat.STATE_ERROR) {
                    if (playingState == PlaybackStateCompat.STATE_PAUSED) {
                         // paused
                         PlayerActivity.getMediaController(activity).getTransportControls().play();
                    } else if (playingState == PlaybackStateCompat.STATE_PLAYING) {
                         // playing
                         PlayerActivity.getMediaController(activity).getTransportControls().pause();
                    }
                } else {
                     // none, stopped or error: start from the saved URL
                     String audioUrl = AppDataUtils.getPreferenceString("current_audio_url", "");
                     // With a saved URL the controller plays from it; with none saved, the
                     // activity starts playback itself.
                     boolean isEmpty = (audioUrl == null || audioUrl.length() == 0);
                     if (!isEmpty) {
                         MediaControllerCompat.TransportControls controls = PlayerActivity.getMediaController(activity).getTransportControls();
                         String anotherUrl = AppDataUtils.getPreferenceString("current_audio_url", "");
                         Uri parsed = Uri.parse(anotherUrl);
                         controls.playFromUri(parsed, null);
                    } else {
                         activity.startPlayback();
                    }
                }
                return;
            }


            case 4:
                {
                    PlayerActivity activity = (PlayerActivity) target;
                    // Hands the activity to Preconditions.launch with a false flag, an empty
                    // string and null.
                    Preconditions.launch(activity, false, "", null);
                    return;
                }


            case 5:
                {
                    PlayerActivity parent = (PlayerActivity) target;
                    // The confirm button uses DialogDismissListener.INSTANCE; the cancel button
                    // has no listener, so it only closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(parent)
                            .setView(R.layout.dialog_skip)
                            .setPositiveButton("确定", DialogDismissListener.INSTANCE)
                            .setNegativeButton("取消", null);

                    // The views are looked up only after show, because the dialog's content from
                    // R.layout.dialog_skip exists only once it is shown.
                    Dialog dialog = builder.show();

                    TextView startLabel = dialog.findViewById(R.id.tv_begin);

                    SeekBar skipStartSeekBar = dialog.findViewById(R.id.seek_bar_begin);

                    TextView skipEndLabel = dialog.findViewById(R.id.tv_end);

                    SeekBar skipSeekbar = dialog.findViewById(R.id.seek_bar_end);

                    TextView resetLabel = dialog.findViewById(R.id.skip_reset);

                    // Skip values are kept in milliseconds and shown in whole seconds; 15500 ms
                    // displays as 15 and sets progress 15.
                    long startVal = App.playBookData.getSkipBeginning();

                    startLabel.setText("跳过片头 " + (startVal / 1000) + " 秒");

                    long endVal = App.playBookData.getSkipEnd();

                    skipEndLabel.setText("跳过片尾 " + (endVal / 1000) + " 秒");

                    skipStartSeekBar.setProgress((int) (App.playBookData.getSkipBeginning() / 1000));

                    skipSeekbar.setProgress((int) (App.playBookData.getSkipEnd() / 1000));

                    // The listeners are attached after the initial progress is set, so that setup
                    // does not fire them.
                    skipStartSeekBar.setOnSeekBarChangeListener(new SkipStartSeekListener(startLabel));
                    skipSeekbar.setOnSeekBarChangeListener(new SkipSeekBarListener(skipEndLabel));

                    // The reset label gets both seek bars so it can act on them together.
                    resetLabel.setOnClickListener(new SeekBarResetClickListener(skipStartSeekBar, skipSeekbar));

                    return;
                }

            case 6:
                {
                    PlayerActivity activity = (PlayerActivity) target;
                    PlayerActivity.getDialog(activity).show();
                    return;
                }


            case 7:
                {
                    PlayerActivity activity = (PlayerActivity) target;
                    ExoPlayer player = PlayerActivity.getPlaybackService(activity).getExoPlayer();
                    // Seeks back 10 s, clamped at zero: at 4000 ms the result is -6000, so the
                    // player seeks to 0.
                    long pos = player.getCurrentPosition() - 10000;
                    if (pos < 0) {
                        pos = 0;
                    }
                    player.seekTo(pos);
                    return;
                }

            default:
                // Throwing null raises a NullPointerException for any unknown action code.
                throw null;
        }
    }

    public PlayerControlClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}
