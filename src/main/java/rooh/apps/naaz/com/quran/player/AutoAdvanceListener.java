/*
 * Chooses what plays after a track ends, using the repeat and shuffle preferences as they stand at
 * completion time. Repeat restarts the shared player in place. Otherwise the notification first
 * shows the loading text, then a new surah is started through PlayerService.playSurah and
 * Streamer.openSura, and the saved surah number and seek are updated so later listeners pick up
 * the new track. Sequential play halts after the last surah instead of wrapping to the first.
 */
package rooh.apps.naaz.com.quran.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;

import rooh.apps.naaz.com.quran.AppPreferences;
import rooh.apps.naaz.com.quran.R;
import rooh.apps.naaz.com.quran.player.Streamer.PlayerService;

/**
 * Drives auto-play-next behavior when a track finishes streaming: either
 * repeats the current track ("on repeat"), shuffles into another surah,
 * or advances to the next surah in order.
 */
final class AutoAdvanceListener implements MediaPlayer.OnCompletionListener {
    private final Context context;

    AutoAdvanceListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (!AppPreferences.isOnRepeat()) {
            // Any exception from the notification update is swallowed so the advance below still
            // runs.
            try {
                PlayerService.smallView.setTextViewText(R.id.status_bar_surah_name, PlayerService.instance.getString(R.string.loading));
                PlayerService.expandedView.setTextViewText(R.id.status_bar_surah_name, "\u200E" + PlayerService.instance.getString(R.string.loading));
                // This uses NOTIFICATION_ID, as the control receiver does, so it replaces the
                // existing notification rather than adding one.
                PlayerService.notificationManager.notify(PlayerService.NOTIFICATION_ID, PlayerService.notification);
            } catch (Exception ignored) {
            }
            int surahNo = Integer.parseInt(AppPreferences.getLastSurahNumber());
            if (AppPreferences.isOnShuffle()) {
                // nextInt(114) yields 0 to 113, so the pick is 1 to 114; it can repeat the surah
                // that just ended.
                String nextSurahNo = String.valueOf(Streamer.random.nextInt(114) + 1);
                String reciter = AppPreferences.getReciterFolder();
                PlayerService.playSurah(context, reciter, nextSurahNo);
                AppPreferences.setLastSurahNumber(nextSurahNo);
                // Zeroed so that PreparedListener, which seeks to the saved position, starts the
                // new surah from its beginning.
                AppPreferences.setLastSeek(0);
                Streamer.openSura(nextSurahNo);
            } else {
                // Example: after surah 113 ends, 114 plays; after 114 ends, the else branch stops
                // playback and resets the seek bar and the play button.
                if (surahNo < 114) {
                    surahNo += 1;
                    String nextSurahNo = String.valueOf(surahNo);
                    String reciter = AppPreferences.getReciterFolder();
                    PlayerService.playSurah(context, reciter, nextSurahNo);
                    AppPreferences.setLastSurahNumber(nextSurahNo);
                    AppPreferences.setLastSeek(0);
                    Streamer.openSura(nextSurahNo);
                } else {
                    Streamer.stopPlayback(context);
                    AppPreferences.setLastSeek(0);
                    Streamer.seekBar.setProgress(0);
                    Streamer.handler.removeCallbacks(Streamer.progressTask);
                    Streamer.playButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.play));
                }
                PlayerService.updateNotification(false);
            }
        } else {
            Streamer.mediaPlayer.seekTo(0);
            Streamer.mediaPlayer.start();
        }
    }
}
