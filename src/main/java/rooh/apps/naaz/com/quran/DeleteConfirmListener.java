/*
 * Handles the confirm button of the delete picker by opening a warning dialog that names the
 * reciter currently selected in the spinner, with that name in bold italics. The warning's cancel
 * button gets a DismissDialogListener. Its confirm button gets a ConfirmDeleteListener, which
 * carries the name on to the deletion task.
 */
package rooh.apps.naaz.com.quran;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.jaredrummler.materialspinner.MaterialSpinner;

import rooh.apps.naaz.com.quran.dialog.SweetAlertDialog;

class DeleteConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    final QuranActivity activity;
    final String[] items;
    final MaterialSpinner spinner;
    final SweetAlertDialog dialog;

    DeleteConfirmListener(QuranActivity activity, String[] items, MaterialSpinner spinnerDelete, SweetAlertDialog deleteDialog) {
        this.activity = activity;
        this.items = items;
        spinner = spinnerDelete;
        dialog = deleteDialog;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // warning dialog
        final SweetAlertDialog confirm = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
        confirm.setTitleText(activity.getString(R.string.sure));

        // getSelectedIndex is used to index items, so the spinner's entries must be in the same
        // order as the array.
        final String reciterName = items[spinner.getSelectedIndex()];

        final String message = activity.getString(R.string.sure_, reciterName);
        final SpannableStringBuilder contentText = new SpannableStringBuilder(message);
        // The span covers the first occurrence of the name in the formatted message, from its
        // start index to start plus the name's length.
        contentText.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), message.indexOf(reciterName), message.indexOf(reciterName) + reciterName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        confirm.show();
        confirm.setContentText(contentText, true);
        confirm.setCancelable(true);
        confirm.setCanceledOnTouchOutside(true);
        confirm.setConfirmText(activity.getString(R.string.cancel_yes));
        confirm.setCancelText(activity.getString(R.string.cancel_no));
        confirm.setCancelClickListener(new DismissDialogListener(this, confirm));
        confirm.setConfirmClickListener(new ConfirmDeleteListener(this, confirm, reciterName));
    }
}
