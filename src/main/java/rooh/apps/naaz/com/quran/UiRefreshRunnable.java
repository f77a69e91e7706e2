/*
 * Refreshes the activity's list; ReceiverRefreshRunnable posts it with runOnUiThread, so the
 * refresh runs on the UI thread.
 */
package rooh.apps.naaz.com.quran;

class UiRefreshRunnable implements Runnable {
    final ReceiverRefreshRunnable parent;

    UiRefreshRunnable(ReceiverRefreshRunnable receiverRefreshRunnable) {
        this.parent = receiverRefreshRunnable;
    }

    @Override
    public void run() {
        parent.activity.refreshList();
    }
}
