/*
 * Cancel handler of the delete warning. It closes only the warning dialog, with its dismiss
 * animation, and leaves the reciter picker behind it open.
 */
package rooh.apps.naaz.com.quran;

import rooh.apps.naaz.com.quran.dialog.SweetAlertDialog;

class DismissDialogListener implements SweetAlertDialog.OnSweetClickListener {
    final DeleteConfirmListener parent;
    final SweetAlertDialog dialog;

    DismissDialogListener(DeleteConfirmListener parent, SweetAlertDialog confirm) {
        this.parent = parent;
        this.dialog = confirm;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        dialog.dismissWithAnimation();
    }
}
