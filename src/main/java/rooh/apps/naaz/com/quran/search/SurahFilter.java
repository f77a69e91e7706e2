/*
 * Searches the shared SurahIndex.items. Matching happens off the UI thread in performFiltering,
 * and publishResults hands the list to the callback on the UI thread.
 */
package rooh.apps.naaz.com.quran.search;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Matches surah names case-insensitively, ignoring apostrophes, returning at
 * most {@code limit} matches (-1 for no limit).
 */
final class SurahFilter extends Filter {
    private final int limit;
    private final ResultsCallback callback;

    SurahFilter(int limit, ResultsCallback callback) {
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Clears every item's selected flag first, so ResultComparator finds all items equal and
        // the stable sort keeps their index order.
        SurahIndex.deselectAll();
        List<SurahItem> refined = new ArrayList<>();
        boolean hasConstraint = constraint != null && constraint.length() != 0;
        for (SurahItem surahItem : SurahIndex.items) {
            // An empty or null query returns every item and ignores the limit.
            if (!hasConstraint) {
                refined.add(surahItem);
            } else if (surahItem.getBody().toLowerCase().replace("'", "").contains(constraint.toString().toLowerCase().replace("'", ""))) {
                refined.add(surahItem);
                if (limit != -1) {
                    if (refined.size() == limit) {
                        break;
                    }
                }
            }
        }
        FilterResults filterResults = new FilterResults();
        Collections.sort(refined, new ResultComparator(this));
        filterResults.values = refined;
        filterResults.count = refined.size();
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if (callback != null) {
            //noinspection unchecked
            callback.onResults((List<SurahItem>) results.values);
        }
    }
}
