/*
 * Checks that ResultComparator, built with a null argument, puts selected surah items ahead of
 * unselected ones.
 */
package rooh.apps.naaz.com.quran.search;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ResultComparatorTest {

    private static SurahItem item(String name, boolean selected) {
        SurahItem item = new SurahItem(name);
        item.setSelected(selected);
        return item;
    }

    @Test
    public void selectedItemsComeFirstAndEachGroupKeepsItsOrder() {
        SurahItem fatiha = item("Al-Fatiha", true);
        SurahItem baqarah = item("Al-Baqarah", true);
        SurahItem imran = item("Al-Imran", false);
        SurahItem nisa = item("An-Nisa", true);
        List<SurahItem> items = Arrays.asList(fatiha, baqarah, imran, nisa);
        // Collections.sort is stable, so fatiha, baqarah and nisa keep their input order only if
        // the comparator returns 0 for two items with the same selected state.
        Collections.sort(items, new ResultComparator(null));
        assertEquals(Arrays.asList(fatiha, baqarah, nisa, imran), items);
    }
}
