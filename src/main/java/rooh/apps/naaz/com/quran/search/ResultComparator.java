package rooh.apps.naaz.com.quran.search;

import java.util.Comparator;

/**
 * Places selected items first.
 */
class ResultComparator implements Comparator {
    private final SurahFilter filter;

    ResultComparator(SurahFilter filter) {
        this.filter = filter;
    }

    /**
     * A selected item sorts before an unselected one; two items with the same flag count as
     * equal.
     */
    public int compareSelection(SurahItem r1, SurahItem r2) {
        if (r1.isSelected() && !r2.isSelected()) {
            return -1;
        } else if (r2.isSelected() && !r1.isSelected()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareSelection((SurahItem) lhs, (SurahItem) rhs);
    }
}
