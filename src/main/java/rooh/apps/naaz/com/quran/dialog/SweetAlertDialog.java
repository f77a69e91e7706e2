/*
 * Builds a title-less dialog from the sweet_alert_dialog layout and looks up its views once in the
 * constructor. Chained setters, each returning the dialog, then set the texts, button labels and
 * listeners. Both buttons report to this dialog's onClick, which calls the matching listener or,
 * when none is set, fades the dialog out and dismisses it. changeAlertType can be called again
 * later to switch between the coloured-mark look and the spinner look.
 */
package rooh.apps.naaz.com.quran.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;

import rooh.apps.naaz.com.quran.R;

/**
 * The app's message dialog: a coloured mark for its type, a title, a text and up to two buttons.
 * Types: 1 error, 2 success, 3 warning, 5 progress (a spinner and no buttons).
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * These are the codes taken by the constructor and changeAlertType. There is no code 4, and
     * any code other than 1 or 2 gets the same mark colour as warning.
     */
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int PROGRESS_TYPE = 5;

    /** Called with the dialog when its button is pressed. */
    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final View root;
    private final View typeMark;
    private final View progress;
    private final TextView titleText;
    private final TextView contentText;
    private final Button cancelButton;
    private final Button confirmButton;
    private OnSweetClickListener cancelListener;
    private OnSweetClickListener confirmListener;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        // The no-title feature has to be requested before setContentView, or the window rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sweet_alert_dialog);
        root = findViewById(R.id.sweet_root);
        typeMark = findViewById(R.id.type_mark);
        progress = findViewById(R.id.progress);
        titleText = (TextView) findViewById(R.id.title_text);
        contentText = (TextView) findViewById(R.id.content_text);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        // Both buttons share this dialog as their listener; onClick tells them apart by identity.
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        changeAlertType(alertType);
    }

    public void changeAlertType(int alertType) {
        // Error and success each get their own colour, and every other code falls to the third.
        // That includes progress, whose mark is hidden anyway, so its colour is never seen.
        int color = alertType == ERROR_TYPE ? Color.parseColor("#D32F2F")
                : alertType == SUCCESS_TYPE ? Color.parseColor("#388E3C") : Color.parseColor("#F57C00");
        typeMark.setBackgroundColor(color);
        typeMark.setVisibility(alertType == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
        progress.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        // Only the confirm button is hidden for progress. The cancel button is left to
        // setCancelText, so a progress dialog given cancel text still shows it.
        confirmButton.setVisibility(alertType == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText.setText(text);
        return this;
    }

    /** A null text hides the content line. */
    public SweetAlertDialog setContentText(String text) {
        return setContentText(text, false);
    }

    /** Takes styled text as it is. */
    public SweetAlertDialog setContentText(CharSequence text, boolean styled) {
        contentText.setText(text);
        // Visibility follows the text: null hides the line, and any non-null text, even an empty
        // one, shows it.
        contentText.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    /** A null text hides the cancel button. */
    public SweetAlertDialog setCancelText(String text) {
        cancelButton.setText(text);
        cancelButton.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    /** With no listener the confirm button closes the dialog. */
    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    /** Fades the dialog out over 150 ms, then dismisses it. */
    public void dismissWithAnimation() {
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(150);
        // Fill-after keeps the root transparent once the fade ends, so it does not reappear before
        // the delayed dismiss runs.
        fade.setFillAfter(true);
        root.startAnimation(fade);
        // The delay matches the fade's 150 ms, so dismiss runs just as the view has faded out.
        root.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 150);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the cancel button counts as confirm. A listener that is set replaces
        // the default close, so it must dismiss the dialog itself if it should close.
        OnSweetClickListener listener = v == cancelButton ? cancelListener : confirmListener;
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismissWithAnimation();
        }
    }
}
