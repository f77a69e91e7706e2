package rooh.apps.naaz.com.quran.player;

import android.view.View;

import rooh.apps.naaz.com.quran.AppPreferences;
import rooh.apps.naaz.com.quran.QuranActivity;

/**
 * Listener for the play button. Starts playback of the last surah with the
 * selected reciter unless the loading spinner is currently running.
 */
final class PlayClickListener implements View.OnClickListener {
    private final QuranActivity activity;

    PlayClickListener(QuranActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Start only when the spinner is idle: no spinner view yet, or its animation never started
        // or has ended. Taps during loading are ignored.
        if ((Streamer.downloadCircle == null) || !Streamer.spinAnimation.hasStarted() || Streamer.spinAnimation.hasEnded()) {
            String surahNo = AppPreferences.getLastSurahNumber();
            String reciter = AppPreferences.getReciterFolder();
            Streamer.startPlayerService(activity, reciter, surahNo);
        }
    }
}
