package rooh.apps.naaz.com.quran.player;

import android.media.MediaPlayer;

import rooh.apps.naaz.com.quran.QuranActivity;

/**
 * A player error tears the player down and returns the player bar to its idle look.
 */
final class ErrorListener implements MediaPlayer.OnErrorListener {
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Streamer.stopPlayback(QuranActivity.getInstance());
        return true;
    }
}
