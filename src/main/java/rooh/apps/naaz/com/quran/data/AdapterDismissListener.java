/*
 * Cancel handler of the delete-file dialog built by SurahAdapter.showDeleteDialog; it closes that
 * dialog with its animation and leaves the file in place.
 */
package rooh.apps.naaz.com.quran.data;

import rooh.apps.naaz.com.quran.dialog.SweetAlertDialog;

class AdapterDismissListener implements SweetAlertDialog.OnSweetClickListener {
    final SurahAdapter adapter;
    final SweetAlertDialog dialog;

    AdapterDismissListener(SurahAdapter adapter,SweetAlertDialog sweetAlertDialog) {
        this.adapter=adapter;
        dialog = sweetAlertDialog;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        dialog.dismissWithAnimation();
    }
}
