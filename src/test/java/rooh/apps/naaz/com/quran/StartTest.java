/*
 * Checks the first screen after launch: the default reciter name, 114 surah entries, the first
 * card's name, verse count and selected state, and the player bar showing that same surah at
 * 00:00.
 */
package rooh.apps.naaz.com.quran;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsSurahsReciterAndPlayerBar() {
        QuranActivity activity = Robolectric.buildActivity(QuranActivity.class).setup().get();

        assertEquals("Mishaari Raashid (العربية)", activity.reciterName.getText().toString());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.surah_list);
        assertEquals(114, list.getAdapter().getItemCount());
        // Child 0 is the first surah only because the freshly set-up list has not been scrolled.
        CardView first = (CardView) list.getChildAt(0);
        assertEquals("Al-Fatiha", ((TextView) first.findViewById(R.id.surah_name)).getText().toString());
        assertEquals("7 verses", ((TextView) first.findViewById(R.id.txtReference)).getText().toString());
        // The selected and download states are read from view tags, so these checks follow
        // whatever tag strings the app sets.
        assertEquals("SELECTED", first.getTag());
        assertEquals("download", first.findViewById(R.id.download).getTag());
        assertEquals("Al-Fatiha", ((TextView) activity.findViewById(R.id.sura_plaing_name)).getText().toString());
        assertEquals("00:00", ((TextView) activity.findViewById(R.id.start_time)).getText().toString());
    }
}
