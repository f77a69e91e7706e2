/*
 * Runs when the shared player finishes preparing a surah and turns the loading state into the
 * playing state. It enables the seek bar, starts playback and takes the surah name from the
 * playlist using the saved surah number. It then refreshes the notification, stops the spin on the
 * download circle, records the duration and starts progress updates.
 */
package rooh.apps.naaz.com.quran.player;

import android.content.Context;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;

import rooh.apps.naaz.com.quran.AppPreferences;
import rooh.apps.naaz.com.quran.AudioUtils;
import rooh.apps.naaz.com.quran.QuranActivity;
import rooh.apps.naaz.com.quran.R;
import rooh.apps.naaz.com.quran.player.Streamer.PlayerService;

/**
 * Fires once the {@link MediaPlayer} has buffered enough audio to start
 * playing. Seeks to the last-saved position, starts playback, and refreshes
 * the notification, seek bar, and total duration.
 */
final class PreparedListener implements MediaPlayer.OnPreparedListener {
    private final Context context;

    PreparedListener(Context context) {
        this.context = context;
    }

    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {
        Streamer.seekBar.setEnabled(true);
        // A failed seek is ignored so that playback still starts.
        try {
            Streamer.mediaPlayer.seekTo(AppPreferences.getLastSeek());
        } catch (Exception ignored) {
        }
        try {
            Streamer.playButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pause));
            Streamer.startTimeView.clearAnimation();
        } catch (Exception ignored) {
        }
        Streamer.mediaPlayer.start();
        // Saved numbers are 1-based and the playlist is 0-based, so surah 3 is read from index 2.
        String surahName = PlayerService.instance.getPlaylist().get(Integer.parseInt(AppPreferences.getLastSurahNumber()) - 1).getName();
        AppPreferences.setLastSurahName(surahName);
        Streamer.surahNameView.setText(surahName);
        try {
            PlayerService.updateNotification(false);
        } catch (Exception ignored) {
        }
        Streamer.downloadCircle.setColorFilter(QuranActivity.colorWhite, PorterDuff.Mode.MULTIPLY);
        Streamer.downloadCircle.clearAnimation();
        // surahDuration must hold the duration before the percentage seek below.
        // ProgressSeekListener also scales drags by it.
        Streamer.surahDuration = Streamer.mediaPlayer.getDuration();
        AppPreferences.setLastEndTimeNew(Streamer.surahDuration);
        int position = AppPreferences.getLastSeek();
        if (position > 0) {
            // Integer math: a 245000 ms surah with a saved seek of 40 gives 2450 * 40 = 98000 ms.
            // The division truncates first, so a 12345 ms surah gives 123 ms per percent.
            int percentage = (Streamer.surahDuration / 100) * position;
            Streamer.mediaPlayer.seekTo(percentage);
        }
        String duration = AudioUtils.formatTime(Streamer.surahDuration);
        Streamer.endTimeView.setText(duration);
        Streamer.updateProgress();
    }
}
