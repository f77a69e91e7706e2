/*
 * Opens the reciter picker: it closes the floating menu, shows a radio-button dialog sized to 93%
 * of the screen, and marks the saved reciter's button as checked and highlighted. Tapping that
 * same button only dismisses the dialog. Choosing any other button is handled by
 * ReciterSelectedListener.
 */
package rooh.apps.naaz.com.quran;

import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class ReciterDialogListener implements View.OnClickListener {
    final QuranActivity activity;

    ReciterDialogListener(QuranActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View ignored) {
        activity.closeFabMenu();
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity, R.style.radio_button_style);
        builder.setView(R.layout.dialog_reciter);

        android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.show();

        // set dialog size
        final float widthInPixels = activity.getResources().getDisplayMetrics().widthPixels * 0.93F;
        final float heightInPixels = activity.getResources().getDisplayMetrics().heightPixels * 0.93F;
        dialog.getWindow().setLayout((int) widthInPixels, (int) heightInPixels);
        try {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception ignored1) {
        }

        ReciterCatalog.setRadioLabels(dialog);
        int reciterId = AppPreferences.getReciterIndex();

        final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup);

        // The saved index is used as a child position, so the radio buttons must be laid out in
        // reciter order.
        RadioButton button = (RadioButton) radioGroup.getChildAt(reciterId);
        button.setChecked(true);
        // The checked button is drawn with white text on the active-reciter background.
        button.setTextColor(Color.parseColor("#ffffff"));
        button.getParent().requestChildFocus(button, button);
        button.setBackgroundResource(R.drawable.active_reciter);

        // the case that user checked the same button
        button.setOnClickListener(new DismissOnClickListener(this, dialog));
        // set on change listener
        radioGroup.setOnCheckedChangeListener(new ReciterSelectedListener(this, dialog));
    }
}
