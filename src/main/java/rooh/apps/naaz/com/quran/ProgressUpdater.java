/*
 * Runnable that sets the downloader's progress view to one value and records that same value as
 * lastProgress, keeping the two in step.
 */
package rooh.apps.naaz.com.quran;

class ProgressUpdater implements Runnable {
    final Downloader downloader;
    final int progress;

    ProgressUpdater(Downloader downloader, int progress) {
        this.downloader = downloader;
        this.progress = progress;
    }

    @Override
    public void run() {
        downloader.getProgressView().setProgress(progress);
        downloader.lastProgress = progress;
    }
}
