/*
 * Supplies the fixed download base addresses for the translation recordings, one static method per
 * language. Each returns a query string whose path value ends in a language folder and a trailing
 * slash, so whatever is appended lands inside that folder.
 */
package rooh.apps.naaz.com.quran;

public class DownloadUrls {

    public static String hindiUrl() {
        return "http://www.truemuslims.net/download.php?path=Quran/Hindi/";
    }

    public static String banglaUrl() {
        return "http://www.truemuslims.net/download.php?path=Quran/Bangla/";
    }

    public static String chineseUrl() {
        return "http://www.truemuslims.net/download.php?path=Quran/Chinese/";
    }

    public static String frenchUrl() {
        return "http://www.truemuslims.net/download.php?path=Quran/French/";
    }

    public static String indonesianUrl() {
        return "http://www.truemuslims.net/download.php?path=Quran/Indonesian/";
    }

    public static String kurdishUrl() {
        return "http://www.truemuslims.net/download.php?path=Quran/Kurdish/";
    }

    public static String russianUrl() {
        return "http://www.truemuslims.net/download.php?path=Quran/Russian/";
    }

    public static String spanishUrl() {
        return "http://www.truemuslims.net/download.php?path=Quran/Spanish/";
    }

    /**
     * The folder here is "Arabic-Urdu", the same key ReciterCatalog.keyAt(7) returns, and every
     * other folder in this class likewise equals a keyAt key, such as "Hindi" for index 8.
     */
    public static String arabicUrduUrl() {
        return "http://www.truemuslims.net/download.php?path=Quran/Arabic-Urdu/";
    }

    public static String germanUrl() {
        return "http://www.truemuslims.net/download.php?path=Quran/German/";
    }

    public static String italianUrl() {
        return "http://www.truemuslims.net/download.php?path=Quran/Italian/";
    }

    public static String turkishUrl() {
        return "http://www.truemuslims.net/download.php?path=Quran/Turkish/";
    }
}
