/*
 * Calls addDownload(null, null) on whichever thread runs it, then posts UiRefreshRunnable to the
 * UI thread, so the activity's list refresh happens there.
 */
package rooh.apps.naaz.com.quran;

class ReceiverRefreshRunnable implements Runnable {
    final QuranDownloadManager.DownloadManagerReceiver receiver;
    final QuranActivity activity;

    ReceiverRefreshRunnable(QuranDownloadManager.DownloadManagerReceiver downloadManagerReceiver, QuranActivity quranActivity) {
        receiver = downloadManagerReceiver;
        activity = quranActivity;
    }

    @Override
    public void run() {
        activity.addDownload(null, null);
        activity.runOnUiThread(new UiRefreshRunnable(this));
    }
}
