/*
 * Runnable that pushes download progress to the shared static notification. texts[0] plus a
 * percent sign becomes the content text, progress fills a 0 to 100 bar, and posting under id 3099
 * replaces the previous notification.
 */
package rooh.apps.naaz.com.quran;

class NotificationUpdater implements Runnable {
    final Downloader downloader;
    final String[] texts;
    final int progress;

    NotificationUpdater(Downloader downloader, String[] texts, int progress) {
        this.downloader = downloader;
        this.texts = texts;
        this.progress = progress;
    }

    @Override
    public void run() {
        try {
            Downloader.notificationBuilder.setContentText(texts[0] + "%");
            Downloader.notificationBuilder.setWhen(System.currentTimeMillis());
            Downloader.notificationBuilder.setProgress(100, progress, false);
            Downloader.notificationManager.notify(3099, Downloader.notificationBuilder.build());
            downloader.startTime = System.currentTimeMillis();
            downloader.elapsedTime = 0L;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
