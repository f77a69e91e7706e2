/*
 * Confirms the cancelling of one download before acting. The warning dialog shows the surah's
 * name. Its cancel button gets a HostDismissListener and its confirm button a
 * HideAnimationClickListener, both built with this host and the dialog, so they can reach the row
 * view, the item and the context.
 */
package rooh.apps.naaz.com.quran;

import android.content.Context;
import android.view.View;

import rooh.apps.naaz.com.quran.dialog.SweetAlertDialog;

/**
 * A row of the downloads screen: its cancel button asks first, then fades the row and cancels the
 * download.
 */
class DownloadHost implements View.OnClickListener {
    final Context context;
    final View view;
    final DownloadItem item;

    DownloadHost(Context context, View view, DownloadItem item) {
        this.context = context;
        this.view = view;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // A new dialog is built on each tap, so repeated taps each open their own.
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText(context.getString(R.string.cancel_download))
                .setContentText(item.getSurahName())
                .setCancelText(context.getString(R.string.cancel_no))
                .setConfirmText(context.getString(R.string.cancel_yes))
                .setCancelClickListener(new HostDismissListener(this, dialog))
                .setConfirmClickListener(new HideAnimationClickListener(this, dialog));
        dialog.show();
    }
}
