/*
 * Autocomplete field that changes how the back key behaves while its suggestion popup is showing.
 */
package rooh.apps.naaz.com.quran.search;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

public class CustomAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    /**
     * The three constructors pass through to the parent, so the view can be built in code or
     * inflated from layout XML.
     */
    public CustomAutoCompleteTextView(Context context) {
        super(context);
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // With the popup open, back first hides the keyboard and consumes the key; if nothing was
        // hidden, the default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isPopupShowing()) {
            InputMethodManager mInputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mInputManager.hideSoftInputFromWindow(findFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)) {
                return true;
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

}
