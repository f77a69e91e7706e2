/*
 * Click handler for a dialog tied to a download host; it closes the dialog captured at
 * construction with its dismiss animation and changes nothing else.
 */
package rooh.apps.naaz.com.quran;

import rooh.apps.naaz.com.quran.dialog.SweetAlertDialog;

class HostDismissListener implements SweetAlertDialog.OnSweetClickListener {
    final DownloadHost host;
    final SweetAlertDialog dialog;

    HostDismissListener(DownloadHost downloadHost, SweetAlertDialog sweetAlertDialog) {
        host = downloadHost;
        dialog = sweetAlertDialog;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        dialog.dismissWithAnimation();
    }
}
