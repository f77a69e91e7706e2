package rooh.apps.naaz.com.quran.player;

import android.media.MediaPlayer;

/**
 * Reports secondary progress (buffered amount) to the seek bar as the
 * {@link MediaPlayer} buffers streamed audio.
 */
final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent is the buffered share of the stream, 0 to 100, and is shown as the bar's
        // secondary progress.
        Streamer.seekBar.setSecondaryProgress(percent);
    }
}
