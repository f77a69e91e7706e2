/*
 * Confirm handler of the cancel-download dialog: it stops the running download and turns the same
 * dialog into a success message, then uses DelayedDismissTask to close it 1450 ms later on the
 * downloader's handler.
 */
package rooh.apps.naaz.com.quran;

import android.app.Activity;

import rooh.apps.naaz.com.quran.dialog.SweetAlertDialog;

class CancelDownloadListener implements SweetAlertDialog.OnSweetClickListener {
    final Downloader downloader;
    final Activity activity;

    CancelDownloadListener(Downloader downloader, Activity activity) {
        this.downloader = downloader;
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        downloader.cancelNotification();
        // The running download is cancelled and reset through the static Downloader.current before
        // the dialog text changes.
        Downloader.current.cancel(true);
        Downloader.current.resetState();

        // Clearing the cancel text, content and confirm listener leaves only an OK button with no
        // confirm action.
        sweetAlertDialog.setTitleText(activity.getString(R.string.download_cancelled))
                .setCancelText(null)
                .setContentText(null)
                .setConfirmText(activity.getString(R.string.dialog_ok))
                .setConfirmClickListener(null)
                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        downloader.handler.postDelayed(new DelayedDismissTask(this, sweetAlertDialog), 1450);
    }
}
