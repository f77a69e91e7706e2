/*
 * Acts on four broadcast actions that drive the shared Streamer player and the PlayerService
 * notification: toggle play and pause, step to the next or previous surah, and exit. Each action
 * string is compared in turn, so one intent matches at most one block. Next and previous keep the
 * surah number within 1 to 114, set the notification title to the loading text, save the new
 * number, start the surah and zero the saved seek. Exceptions outside the inner name lookup,
 * including one from an intent with no action, are printed and end the handling.
 */
package rooh.apps.naaz.com.quran.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import rooh.apps.naaz.com.quran.AppPreferences;
import rooh.apps.naaz.com.quran.AudioUtils;
import rooh.apps.naaz.com.quran.QuranActivity;
import rooh.apps.naaz.com.quran.R;
import rooh.apps.naaz.com.quran.player.Streamer.PlayerService;

/**
 * Handles the player's pause, next, previous and exit broadcasts.
 */
final class PlayerControlReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Runs before the getString calls below, so the loading text is fetched after the
            // saved language code has been applied.
            AudioUtils.applyLocale(AppPreferences.getLanguageCode(), context, null, false);
            if (intent.getAction().equals("rooh.apps.naaz.com.quran.player.SERVICE_PAUSE")) {
                boolean pausing = false;
                // Resumes only when a player exists and is stopped; resuming restarts the progress
                // updates and stops the fade on the elapsed-time label.
                if (Streamer.mediaPlayer != null && !Streamer.mediaPlayer.isPlaying()) {
                    Streamer.playButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pause));
                    Streamer.mediaPlayer.start();
                    Streamer.startTimeView.clearAnimation();
                    Streamer.updateProgress();
                } else {
                    // Removing the progress callback stops the seek bar from advancing while
                    // paused, and the elapsed-time label starts fading.
                    Streamer.mediaPlayer.pause();
                    Streamer.handler.removeCallbacks(Streamer.progressTask);
                    Streamer.startTimeView.startAnimation(Streamer.fadeAnimation);
                    Streamer.playButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.play));
                    pausing = true;
                }
                // True only when this broadcast paused playback.
                PlayerService.updateNotification(pausing);
            }
            if (intent.getAction().equals("rooh.apps.naaz.com.quran.player.SERVICE_NEXT")) {
                int surahNo = Integer.parseInt(AppPreferences.getLastSurahNumber());
                if (surahNo < 114) {
                    PlayerService.smallView.setTextViewText(R.id.status_bar_surah_name, PlayerService.instance.getString(R.string.loading));
                    // The left-to-right mark keeps the loading text in left-to-right order in the
                    // expanded view.
                    PlayerService.expandedView.setTextViewText(R.id.status_bar_surah_name, "\u200E" + PlayerService.instance.getString(R.string.loading));
                    PlayerService.notificationManager.notify(PlayerService.NOTIFICATION_ID, PlayerService.notification);
                    surahNo += 1;
                    String nextSurahNo = String.valueOf(surahNo);
                    String reciter = AppPreferences.getReciterFolder();
                    // Saved before playSurah because PreparedListener and SeekCompleteListener
                    // look up the surah name by this saved number.
                    AppPreferences.setLastSurahNumber(nextSurahNo);
                    PlayerService.playSurah(context, reciter, nextSurahNo);
                    AppPreferences.setLastSeek(0);
                    try {
                        // The playlist is zero-based, so surah 5 is at index 4; a failed lookup is
                        // ignored and also skips openSura.
                        AppPreferences.setLastSurahName(PlayerService.instance.getPlaylist().get(Integer.parseInt(nextSurahNo) - 1).getName());
                        Streamer.openSura(nextSurahNo);
                    } catch (Exception ignored) {
                    }
                }
            }
            if (intent.getAction().equals("rooh.apps.naaz.com.quran.player.SERVICE_PREV")) {
                int surahNo = Integer.parseInt(AppPreferences.getLastSurahNumber());
                if (surahNo > 1) {
                    PlayerService.smallView.setTextViewText(R.id.status_bar_surah_name, PlayerService.instance.getString(R.string.loading));
                    PlayerService.expandedView.setTextViewText(R.id.status_bar_surah_name, "\u200E" + PlayerService.instance.getString(R.string.loading));
                    PlayerService.notificationManager.notify(PlayerService.NOTIFICATION_ID, PlayerService.notification);
                    surahNo -= 1;
                    String nextSurahNo = String.valueOf(surahNo);
                    String reciter = AppPreferences.getReciterFolder();
                    AppPreferences.setLastSurahNumber(nextSurahNo);
                    PlayerService.playSurah(context, reciter, nextSurahNo);
                    AppPreferences.setLastSeek(0);
                    try {
                        AppPreferences.setLastSurahName(PlayerService.instance.getPlaylist().get(Integer.parseInt(nextSurahNo) - 1).getName());
                        Streamer.openSura(nextSurahNo);
                    } catch (Exception ignored) {
                    }
                }
            }
            if (intent.getAction().equals("rooh.apps.naaz.com.quran.player.SERVICE_EXIT")) {
                PlayerService.stopNotification();
                Streamer.stopPlayback(context);
                if (QuranActivity.getInstance() != null) {
                    QuranActivity.getInstance().finish();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
