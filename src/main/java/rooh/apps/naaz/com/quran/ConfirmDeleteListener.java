/*
 * Confirm handler of the delete warning. It dismisses both the reciter picker dialog held by the
 * parent listener and the warning itself, then starts the background task that deletes the chosen
 * reciter's files.
 */
package rooh.apps.naaz.com.quran;

import rooh.apps.naaz.com.quran.dialog.SweetAlertDialog;

class ConfirmDeleteListener implements SweetAlertDialog.OnSweetClickListener {
    final DeleteConfirmListener parent;
    final SweetAlertDialog dialog;
    final String reciterName;

    ConfirmDeleteListener(DeleteConfirmListener deleteConfirmListener, SweetAlertDialog confirm, String reciterName) {
        this.parent = deleteConfirmListener;
        this.dialog = confirm;
        this.reciterName = reciterName;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        parent.dialog.dismiss();
        dialog.dismiss();
        DeleteReciterFilesTask deleteTask = new DeleteReciterFilesTask(this);
        deleteTask.execute();
    }
}
