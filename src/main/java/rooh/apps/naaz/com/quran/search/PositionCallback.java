/*
 * Receives a surah's 1-based number from PositionFilter, or 0 if unmatched.
 */
package rooh.apps.naaz.com.quran.search;

public interface PositionCallback {
    void onPositionFound(int index);
}
