package rooh.apps.naaz.com.quran;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rooh.apps.naaz.com.quran.repository.SurahRepository;

/**
 * Downloads surahs through the system DownloadManager into
 * AudioUtils.getAudioDirectory()/reciter/NNN.mp3, and lists the downloads still running.
 */
public class QuranDownloadManager {

    public static DownloadManager downloadManager;
    /** True while CancelDownloadsTask removes downloads; their broadcasts are then ignored. */
    public static boolean cancellingAll = false;
    /** The app's folder under external storage's Android folder. */
    public static final String downloadFolder = "/data/rooh.apps.naaz.com.quran/files";

    private QuranDownloadManager(Context context) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static QuranDownloadManager getInstance(Context context) {
        return new QuranDownloadManager(context);
    }

    /**
     * Queues the online mp3 of the surah for the reciter, or for the current one when reciter is
     * null.
     */
    public long enqueueDownload(String reciter, String surahNumber) {
        if (reciter == null) {
            reciter = AppPreferences.getReciterFolder();
        }
        File file = AudioUtils.getSurahFile(reciter, surahNumber);
        file.getParentFile().mkdirs();
        DownloadManager.Request request =
                new DownloadManager.Request(Uri.parse(AudioUtils.getOnlineUrl(reciter, surahNumber)));
        request.setTitle(SurahRepository.getAllSurahs().get(Integer.parseInt(surahNumber) - 1).getName());
        request.setDescription(ReciterCatalog.nameForKey(reciter));
        request.setDestinationUri(Uri.fromFile(file));
        return downloadManager.enqueue(request);
    }

    public void removeDownload(long id) {
        downloadManager.remove(id);
    }

    /** The running and pending downloads, read back from where each is saved. */
    List<DownloadItem> getActiveDownloads() {
        List<DownloadItem> items = new ArrayList<>();
        Cursor cursor = downloadManager.query(new DownloadManager.Query());
        try {
            while (cursor.moveToNext()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status != DownloadManager.STATUS_RUNNING && status != DownloadManager.STATUS_PENDING) {
                    continue;
                }
                File file = new File(Uri.parse(cursor.getString(
                        cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath());
                items.add(new DownloadItem(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)),
                        file.getParentFile().getName(),
                        Integer.parseInt(file.getName().replace(".mp3", "")),
                        cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE))));
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    /** Reciter folder to the 1-based surah numbers of its running and pending downloads. */
    public Map<String, List<Integer>> getActiveDownloadIds() {
        Map<String, List<Integer>> ids = new HashMap<>();
        for (DownloadItem item : getActiveDownloads()) {
            if (!ids.containsKey(item.getReciter())) {
                ids.put(item.getReciter(), new ArrayList<Integer>());
            }
            ids.get(item.getReciter()).add(item.getSurahNumber());
        }
        return ids;
    }

    /**
     * Registered by QuranActivity for DownloadManager.ACTION_DOWNLOAD_COMPLETE: reloads the
     * downloads and refreshes the surah list.
     */
    public static class DownloadManagerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!cancellingAll && QuranActivity.getInstance() != null) {
                new ReceiverRefreshRunnable(this, QuranActivity.getInstance()).run();
            }
        }
    }
}
