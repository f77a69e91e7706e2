/*
 * Runnable that CancelDownloadListener posts after a delay; it closes the cancelled-download
 * success dialog with its dismiss animation.
 */
package rooh.apps.naaz.com.quran;

import rooh.apps.naaz.com.quran.dialog.SweetAlertDialog;

class DelayedDismissTask implements Runnable {
    final CancelDownloadListener listener;
    final SweetAlertDialog dialog;

    DelayedDismissTask(CancelDownloadListener cancelDownloadListener, SweetAlertDialog sweetAlertDialog) {
        listener = cancelDownloadListener;
        dialog = sweetAlertDialog;
    }

    @Override
    public void run() {
        dialog.dismissWithAnimation();
    }
}
