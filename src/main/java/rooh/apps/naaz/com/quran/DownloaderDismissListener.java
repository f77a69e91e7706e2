/*
 * Dialog click handler that closes the dialog it was built with, rather than the one passed to
 * onClick, using that dialog's dismiss animation.
 */
package rooh.apps.naaz.com.quran;

import rooh.apps.naaz.com.quran.dialog.SweetAlertDialog;

class DownloaderDismissListener implements SweetAlertDialog.OnSweetClickListener {
    final Downloader downloader;
    final SweetAlertDialog dialog;

    DownloaderDismissListener(Downloader downloader, SweetAlertDialog sweetAlertDialog) {
        this.downloader = downloader;
        dialog = sweetAlertDialog;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        dialog.dismissWithAnimation();
    }
}
