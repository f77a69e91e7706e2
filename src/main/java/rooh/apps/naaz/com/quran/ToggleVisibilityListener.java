/*
 * Click handler for the menu button: it closes the floating menu when fabMenuOpen is true and
 * opens it otherwise.
 */
package rooh.apps.naaz.com.quran;

import android.view.View;

class ToggleVisibilityListener implements View.OnClickListener {
    final QuranActivity activity;

    ToggleVisibilityListener(QuranActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View ignored) {
        if (activity.fabMenuOpen) activity.closeFabMenu();
        else activity.openFabMenu();
    }
}
