/*
 * Advances playback by one surah when clicked. It starts the player service for the next number,
 * then stores that number, a zero seek position and the surah's name, and scrolls the list to that
 * surah.
 */
package rooh.apps.naaz.com.quran.player;

import android.view.View;

import rooh.apps.naaz.com.quran.AppPreferences;
import rooh.apps.naaz.com.quran.QuranActivity;
import rooh.apps.naaz.com.quran.data.SurahAdapter;

final class NextClickListener implements View.OnClickListener {
    final QuranActivity activity;

    NextClickListener(QuranActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final int currentSurah = Integer.parseInt(AppPreferences.getLastSurahNumber());
        // At 114 the click does nothing, while 113 moves on to 114.
        if (currentSurah < 114) {
            String surahNumber = String.valueOf(currentSurah + 1);
            final String reciterFolder = AppPreferences.getReciterFolder();
            Streamer.startPlayerService(activity, reciterFolder, surahNumber);
            AppPreferences.setLastSurahNumber(surahNumber);
            AppPreferences.setLastSeek(0);
            AppPreferences.setLastSurahName(SurahAdapter.surahs.get(Integer.parseInt(surahNumber) - 1).getName());
            Streamer.openSura(surahNumber);
        }
    }
}
