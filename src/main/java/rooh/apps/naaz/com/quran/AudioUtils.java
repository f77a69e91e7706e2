package rooh.apps.naaz.com.quran;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Where surahs are stored and fetched, network state, time formats and the app locale.
 */
public class AudioUtils {

    /** Online source of the reciters that DownloadUrls does not serve: base, key, "/", file. */
    static final String AUDIO_SERVER = "http://download.quranicaudio.com/quran/";

    /** External storage + "/Android" + the download folder + "/"; reciter folders lie in it. */
    public static String getAudioDirectory() {
        return Environment.getExternalStorageDirectory().getPath() + "/Android"
                + QuranDownloadManager.downloadFolder + "/";
    }

    public static String getFileName(String surahNumber) {
        return formatSurahNumber(surahNumber);
    }

    /** "7" gives "007". */
    public static String formatSurahNumber(String surahNumber) {
        return String.format(Locale.US, "%03d", Integer.parseInt(surahNumber));
    }

    /** Where the mp3 of the surah by the reciter is saved: reciter folder, then "NNN.mp3". */
    public static File getSurahFile(String reciter, String surahNumber) {
        return new File(getAudioDirectory() + reciter + "/" + getFileName(surahNumber) + ".mp3");
    }

    /**
     * The downloaded mp3 of the surah, or null when there is none or it is still downloading.
     */
    public static File findDownloadedFile(String reciter, String surahNumber, boolean downloading) {
        File file = getSurahFile(reciter, surahNumber);
        return !downloading && file.exists() ? file : null;
    }

    /** The path of the downloaded surah, or null to play it online. */
    public static String getSurahUrl(String reciter, String surahNumber, boolean downloading) {
        File file = findDownloadedFile(reciter, surahNumber, downloading);
        return file == null ? null : file.getAbsolutePath();
    }

    public static String getOnlineUrl(String reciter, String surahNumber) {
        String base;
        switch (reciter) {
            case "Hindi":
                base = DownloadUrls.hindiUrl();
                break;
            case "Bangla":
                base = DownloadUrls.banglaUrl();
                break;
            case "Chinese":
                base = DownloadUrls.chineseUrl();
                break;
            case "French":
                base = DownloadUrls.frenchUrl();
                break;
            case "Indonesian":
                base = DownloadUrls.indonesianUrl();
                break;
            case "Kurdish":
                base = DownloadUrls.kurdishUrl();
                break;
            case "Russian":
                base = DownloadUrls.russianUrl();
                break;
            case "Spanish":
                base = DownloadUrls.spanishUrl();
                break;
            case "Arabic-Urdu":
                base = DownloadUrls.arabicUrduUrl();
                break;
            case "German":
                base = DownloadUrls.germanUrl();
                break;
            case "Italian":
                base = DownloadUrls.italianUrl();
                break;
            case "Turkish":
                base = DownloadUrls.turkishUrl();
                break;
            default:
                base = AUDIO_SERVER + reciter + "/";
                break;
        }
        return base + getFileName(surahNumber) + ".mp3";
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String formatTime(int ms) {
        return formatDuration(ms);
    }

    /** 95000 ms gives "01:35", an hour and more "h:mm:ss". */
    public static String formatDuration(long ms) {
        long seconds = ms / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Returns a context in the language; with newContext false the given context's resources are
     * switched instead.
     */
    public static Context getLocalizedContext(String languageCode, Context context,
                                              Configuration configuration, boolean newContext) {
        Configuration config = configuration != null ? configuration
                : new Configuration(context.getResources().getConfiguration());
        config.setLocale(new Locale(languageCode));
        if (newContext) {
            return context.createConfigurationContext(config);
        }
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        return context;
    }

    public static void applyLocale(String languageCode, Context context,
                                   Configuration configuration, boolean newContext) {
        getLocalizedContext(languageCode, context, configuration, newContext);
    }
}
