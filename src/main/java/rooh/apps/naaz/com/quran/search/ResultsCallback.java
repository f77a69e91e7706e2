/*
 * Receives the list of matching SurahItems published by SurahFilter.
 */
package rooh.apps.naaz.com.quran.search;

import java.util.List;

public interface ResultsCallback{
    void onResults(List<SurahItem> results);
}
