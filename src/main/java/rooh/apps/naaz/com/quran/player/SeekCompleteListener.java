package rooh.apps.naaz.com.quran.player;

import android.graphics.PorterDuff;
import android.media.MediaPlayer;

import rooh.apps.naaz.com.quran.AppPreferences;
import rooh.apps.naaz.com.quran.QuranActivity;
import rooh.apps.naaz.com.quran.player.Streamer.PlayerService;

/**
 * Restores the default UI state after a seek completes:
 * re-enables the seek bar, updates the surah name, and stops the loading spinner.
 */
final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // This undoes the loading state that ProgressSeekListener sets when seeking during
        // playback.
        Streamer.seekBar.setEnabled(true);
        // Saved surah numbers are 1-based, so the playlist index is one less. For example, surah 2
        // is index 1.
        String surahName = PlayerService.instance.getPlaylist().get(Integer.parseInt(AppPreferences.getLastSurahNumber()) - 1).getName();
        AppPreferences.setLastSurahName(surahName);
        Streamer.surahNameView.setText(surahName);
        Streamer.downloadCircle.setColorFilter(QuranActivity.colorWhite, PorterDuff.Mode.MULTIPLY);
        Streamer.downloadCircle.clearAnimation();
    }
}
