/*
 * Reads and writes the player's settings and last playback state in the app's default
 * SharedPreferences, reached through QuranActivity's current instance, so calls only work once
 * QuranActivity.onCreate has set it. Each setter commits with apply(), so a later getter sees the
 * new value at once while the disk write happens in the background. Start and end times go in as
 * milliseconds under long keys and come back as text through AudioUtils.formatDuration. The
 * language is never stored; it follows the device locale.
 */
package rooh.apps.naaz.com.quran;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * The app's saved settings and playback state, in the default SharedPreferences of the app.
 * Times are kept in ms and read back formatted.
 */
public class AppPreferences {

    private static SharedPreferences prefs() {
        // A new lookup is made on every call rather than cached, so it always uses whatever
        // QuranActivity.getInstance() currently returns.
        return PreferenceManager.getDefaultSharedPreferences(QuranActivity.getInstance());
    }

    public static int getReciterIndex() {
        return prefs().getInt("reciter", 0);
    }

    public static void setReciterIndex(int index) {
        prefs().edit().putInt("reciter", index).apply();
    }

    public static String getReciterFolder() {
        // The stored index is turned into a reciter folder key by ReciterCatalog.keyAt; with
        // nothing saved, index 0 gives the catalog's first key.
        return ReciterCatalog.keyAt(getReciterIndex());
    }

    public static String getLastSurahNumber() {
        // The surah is kept as text, defaulting to "1", which is the form
        // AudioUtils.formatSurahNumber and getSurahFile expect.
        return prefs().getString("lastSurah", "1");
    }

    public static void setLastSurahNumber(String surahNumber) {
        prefs().edit().putString("lastSurah", surahNumber).apply();
    }

    public static String getLastSurahName() {
        return prefs().getString("lastSurahName", "");
    }

    public static void setLastSurahName(String name) {
        prefs().edit().putString("lastSurahName", name).apply();
    }

    /** The saved position, in percent of the surah. */
    public static int getLastSeek() {
        return prefs().getInt("lastSeek", 0);
    }

    public static void setLastSeek(int percent) {
        prefs().edit().putInt("lastSeek", percent).apply();
    }

    /** Takes the elapsed time as shown, "mm:ss" or "h:mm:ss". */
    public static void setLastStartTime(String shown) {
        // Each colon-separated part shifts the running total by 60: "1:02:05" gives
        // ((0*60+1)*60+2)*60+5 = 3725 s, and "01:35" gives 95 s. A part that is not a number makes
        // Long.parseLong throw NumberFormatException.
        long seconds = 0;
        for (String part : shown.split(":")) {
            seconds = seconds * 60 + Long.parseLong(part.trim());
        }
        // Stored in ms, so 95 s becomes 95000, which getLastStartTimeFormatted shows again as
        // "01:35".
        setLastStartTimeNew(seconds * 1000);
    }

    public static void setLastStartTimeNew(long ms) {
        prefs().edit().putLong("lastStartTime", ms).apply();
    }

    public static String getLastStartTimeFormatted() {
        return AudioUtils.formatDuration(prefs().getLong("lastStartTime", 0L));
    }

    public static void setLastEndTimeNew(int ms) {
        // The int is widened and written with putLong so that getLastEndTimeFormatted's getLong
        // reads the same type back.
        prefs().edit().putLong("lastEndTime", ms).apply();
    }

    public static String getLastEndTimeFormatted() {
        return AudioUtils.formatDuration(prefs().getLong("lastEndTime", 0L));
    }

    public static boolean isOnRepeat() {
        return prefs().getBoolean("repeat", false);
    }

    public static void setOnRepeat(boolean on) {
        prefs().edit().putBoolean("repeat", on).apply();
    }

    public static boolean isOnShuffle() {
        return prefs().getBoolean("shuffle", false);
    }

    public static void setOnShuffle(boolean on) {
        prefs().edit().putBoolean("shuffle", on).apply();
    }

    /** The app language: the device's own. */
    public static String getLanguageCode() {
        // Only the language part is used, for example "ar" for any Arabic locale whatever its
        // country.
        return Locale.getDefault().getLanguage();
    }

    public static boolean isArabic() {
        // True only for the exact code "ar"; comparing the constant against the value also gives
        // false when the value is null.
        return "ar".equals(getLanguageCode());
    }

    public static Locale getLocale() {
        // The Locale is built from the language alone, so it carries no country or variant.
        return new Locale(getLanguageCode());
    }
}
