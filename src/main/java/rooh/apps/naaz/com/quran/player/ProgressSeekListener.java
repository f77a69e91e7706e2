/*
 * Turns user drags of the seek bar into seeks on the shared player, treating the bar's progress as
 * a percentage of Streamer.surahDuration. While audio is playing, each drag also shows the loading
 * text, disables the bar and spins the download circle; SeekCompleteListener reverses these once
 * the seek finishes.
 */
package rooh.apps.naaz.com.quran.player;

import android.graphics.PorterDuff;
import android.widget.SeekBar;

import rooh.apps.naaz.com.quran.AudioUtils;
import rooh.apps.naaz.com.quran.QuranActivity;
import rooh.apps.naaz.com.quran.R;

/**
 * Listens to the user dragging the seek bar to change the current playback
 * time. Updates the displayed current time as the thumb moves.
 */
final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final QuranActivity activity;

    ProgressSeekListener(QuranActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. Calls such as setProgress(0) on completion reach here with
        // fromUser false.
        if (fromUser && Streamer.mediaPlayer != null) {
            // Example: a 300000 ms duration and progress 40 give 3000 * 40 = 120000 ms.
            int position = Streamer.surahDuration / 100 * seekBar.getProgress();
            Streamer.mediaPlayer.seekTo(position);
            String duration = AudioUtils.formatTime(Streamer.mediaPlayer.getCurrentPosition());
            Streamer.startTimeView.setText(duration);
            if (Streamer.mediaPlayer.isPlaying()) {
                Streamer.surahNameView.setText(activity.getString(R.string.loading));
                Streamer.seekBar.setEnabled(false);
                Streamer.downloadCircle.setColorFilter(QuranActivity.colorAccent, PorterDuff.Mode.MULTIPLY);
                Streamer.downloadCircle.startAnimation(Streamer.spinAnimation);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // no-op
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // no-op
    }
}
