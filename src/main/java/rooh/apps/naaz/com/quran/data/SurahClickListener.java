/*
 * Handles a tap on a surah row: it highlights the card at once, stores the surah number and
 * displayed name as the last surah, resets the saved seek to zero and starts the player service
 * for the current reciter preference. The final notifyDataSetChanged rebinds every row, so the
 * previously highlighted card goes back to the default color.
 */
package rooh.apps.naaz.com.quran.data;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import rooh.apps.naaz.com.quran.AppPreferences;
import rooh.apps.naaz.com.quran.R;
import rooh.apps.naaz.com.quran.player.Streamer;

class SurahClickListener implements View.OnClickListener {
    final SurahAdapter adapter;
    final View view;
    final String surahKey;

    SurahClickListener(SurahAdapter surahAdapter, View view, String key) {
        adapter = surahAdapter;
        this.view = view;
        surahKey = key;
    }

    @Override
    public void onClick(View arg0) {
        CardView card = (CardView) view.findViewById(R.id.card_view);
        card.setCardBackgroundColor(SurahAdapter.selectedColor);
        AppPreferences.setLastSurahNumber(surahKey);
        AppPreferences.setLastSurahName(((TextView) view.findViewById(R.id.surah_name)).getText().toString());
        String reciter = AppPreferences.getReciterFolder();
        AppPreferences.setLastSeek(0);
        Streamer.startPlayerService(adapter.activity, reciter, surahKey);
        adapter.notifyDataSetChanged();
    }
}
