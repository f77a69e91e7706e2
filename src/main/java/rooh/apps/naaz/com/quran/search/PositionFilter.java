/*
 * Maps an exact surah name to its number. Filtering does no work, and publishResults looks up the
 * stored query in SurahIndex.surahNames.
 */
package rooh.apps.naaz.com.quran.search;

import android.widget.Filter;

final class PositionFilter extends Filter {
    private final PositionCallback callback;
    private final String query;

    PositionFilter(PositionCallback callback, String query) {
        this.callback = callback;
        this.query = query;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        return new FilterResults();
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The lookup goes through indexOf and String.equals, so it is exact and case-sensitive.
        if (callback != null) {
            // 1-based surah number, or 0 if the name is not found
            int position = SurahIndex.surahNames.indexOf(query) + 1;
            callback.onPositionFound(position);
        }
    }
}
