/*
 * Click handler set on the already-selected reciter button, so tapping the current reciter again
 * just closes the reciter dialog without any change.
 */
package rooh.apps.naaz.com.quran;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
    final ReciterDialogListener parent;
    final android.support.v7.app.AlertDialog dialog;

    DismissOnClickListener(ReciterDialogListener reciterDialogListener, android.support.v7.app.AlertDialog dialog) {
        this.parent = reciterDialogListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
