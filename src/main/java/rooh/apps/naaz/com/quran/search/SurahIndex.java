/*
 * Holds the surah list as static state shared by the search filters. Constructing an instance
 * reloads the names from SurahRepository and rebuilds one SurahItem per name. An instance must be
 * built before searching, since the filters read surahNames and items.
 */
package rooh.apps.naaz.com.quran.search;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import rooh.apps.naaz.com.quran.repository.SurahRepository;

public class SurahIndex {

    static List<String> surahNames;
    private static List<Object> objects = new ArrayList<>();
    static List<SurahItem> items = new ArrayList<>(114);
    private SurahRepository quranReader;

    public SurahIndex(Activity context) {
        quranReader = new SurahRepository(context);
        surahNames = quranReader.toList(quranReader.readSurahNames());
        // Cleared first so that building a second instance does not duplicate entries.
        items.clear();
        for (String surahName : surahNames) {
            items.add(new SurahItem(surahName));
        }
    }

    public static List<SurahItem> selectAll(Context context, int limit) {
        List<SurahItem> ret = new ArrayList<>();
        for (int i = 0; i < items.size(); ++i) {
            SurahItem item = items.get(i);
            // Flags the shared items themselves, so the next SurahFilter run clears them through
            // deselectAll.
            item.setSelected(true);
            ret.add(item);
        }
        return ret;
    }

    public static void deselectAll() {
        for (SurahItem item : items) {
            item.setSelected(false);
        }
    }

    public static void searchLimited(Context context, String query, int limit, ResultsCallback callback) {
        new SurahFilter(limit, callback).filter(query);
    }

    public static void searchPosition(Context context, String query, PositionCallback callback) {
        new PositionFilter(callback, query).filter(query);
    }
}
