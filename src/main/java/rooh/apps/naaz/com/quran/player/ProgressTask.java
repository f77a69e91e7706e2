/*
 * Runnable that refreshes the playback progress display when it is posted.
 */
package rooh.apps.naaz.com.quran.player;

/**
 * Update progress task
 */
final class ProgressTask implements Runnable {
    @Override
    public void run() {
        Streamer.updateProgress();
    }
}
