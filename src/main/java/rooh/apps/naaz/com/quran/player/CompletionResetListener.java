package rooh.apps.naaz.com.quran.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;

import java.util.concurrent.atomic.AtomicBoolean;

import rooh.apps.naaz.com.quran.R;

/**
 * Ignores the first completion; on later ones flips the play button back
 * to "play" and rewinds the seek bar to zero.
 */
final class CompletionResetListener implements MediaPlayer.OnCompletionListener {
    /**
     * This flag is shared with the creator of this listener. While it is false, the next
     * completion is swallowed.
     */
    private final AtomicBoolean flag;
    private final Context context;

    CompletionResetListener(AtomicBoolean flag, Context context) {
        this.flag = flag;
        this.context = context;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The first completion only sets the flag. The play icon and seek bar reset happen from
        // the second completion on.
        if (!flag.get()) {
            flag.set(true);
        } else {
            Streamer.playButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.play));
            Streamer.seekBar.setProgress(0);
        }
    }
}
