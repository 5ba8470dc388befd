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

/**
 * The action chooses the behaviour, and every branch casts target to PlayerActivity, so target
 * must be one.
 */
public final class PlayerControlClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    @Override public final void onClick(View view) {
        int behavior = action;
        switch (behavior) {
            case 0:
                {
                    PlayerActivity parent = (PlayerActivity) target;
                    ExoPlayer ctrl2 = PlayerActivity.getPlaybackService(parent).getExoPlayer();

                    // Jumps forward 10 s, capped at the track length. Example: position 55000 ms,
                    // duration 60000 ms, so it seeks to 60000.
                    long newPos = ctrl2.getCurrentPosition() + 10000;
                    long total = ctrl2.getDuration();
                    if (newPos > total) newPos = total;

                    ctrl2.seekTo(newPos);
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
                 
                // States not tested below (for example buffering) make this click do nothing.
                int playingState = state.getState();
                 if (playingState != 0 && playingState != 1 && playingState != 7) {
                    if (playingState == 2) {
                         // paused
                         PlayerActivity.getMediaController(activity).getTransportControls().play();
                    } else if (playingState == 3) {
                         // playing
                         PlayerActivity.getMediaController(activity).getTransportControls().pause();
                    }
                } else {
                     // none, stopped or error: start from the saved URL
                     String audioUrl = AppDataUtils.getPreferenceString("current_audio_url", "");
                     boolean isEmpty = (audioUrl == null || audioUrl.length() == 0);
                     if (!isEmpty) {
                         MediaControllerCompat.TransportControls controls = PlayerActivity.getMediaController(activity).getTransportControls();
                         // The URI played is the one read again here, not audioUrl.
                         String anotherUrl = AppDataUtils.getPreferenceString("current_audio_url", "");
                         Uri parsed = Uri.parse(anotherUrl);
                         // No extras bundle goes with the request.
                         controls.playFromUri(parsed, null);
                    } else {
                         // With no saved URL, the activity starts playback itself.
                         activity.startPlayback();
                    }
                }
                return;
            }


            case 4:
                {
                    PlayerActivity activity = (PlayerActivity) target;
                    Preconditions.launch(activity, false, "", null);
                    return;
                }


            case 5:
                {
                    PlayerActivity parent = (PlayerActivity) target;
                    AlertDialog.Builder builder = new AlertDialog.Builder(parent)
                            .setView(2131492925)
                            .setPositiveButton("确定", DialogDismissListener.INSTANCE)
                            .setNegativeButton("取消", null);

                    Dialog dialog = builder.show();

                    View vh1 = dialog.findViewById(2131296823);
                    TextView startLabel = (TextView) vh1;

                    View vh2 = dialog.findViewById(2131296729);
                    SeekBar skipStartSeekBar = (SeekBar) vh2;

                    View vh3 = dialog.findViewById(2131296824);
                    TextView skipEndLabel = (TextView) vh3;

                    View vh4 = dialog.findViewById(2131296730);
                    SeekBar skipSeekbar = (SeekBar) vh4;

                    View vh5 = dialog.findViewById(2131296687);
                    TextView resetLabel = (TextView) vh5;

                    // Settings are in milliseconds and the labels show whole seconds. Example:
                    // 15500 ms is shown as 15.
                    long startVal = App.playBookData.getSkipBeginning();

                    startLabel.setText("跳过片头 " + (startVal / 1000) + " 秒");

                    long endVal = App.playBookData.getSkipEnd();
                    long stripEnd = endVal / 1000;

                    skipEndLabel.setText("跳过片尾 " + stripEnd + " 秒");

                    long startSecVal = App.playBookData.getSkipBeginning();
                    // Seek bar progress is in seconds, so it matches the label values.
                    skipStartSeekBar.setProgress((int) (startSecVal / 1000));

                    long endSecVal = App.playBookData.getSkipEnd();
                    skipSeekbar.setProgress((int) (endSecVal / 1000));

                    // Each listener gets its own label, so the text can follow the bar as it
                    // moves.
                    skipStartSeekBar.setOnSeekBarChangeListener(new SkipStartSeekListener(startLabel));
                    skipSeekbar.setOnSeekBarChangeListener(new SkipSeekBarListener(skipEndLabel));

                    // The reset label gets both seek bars.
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
                    ExoPlayer ctrl = PlayerActivity.getPlaybackService(activity).getExoPlayer();
                    // Jumps back 10 s, floored at the start. Example: position 4000 ms seeks to 0.
                    long pos = ctrl.getCurrentPosition() - 10000;
                    if (pos < 0) {
                        pos = 0;
                    }
                    ctrl.seekTo(pos);
                    return;
                }

            default:
                throw null;
        }
    }

    public PlayerControlClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}
