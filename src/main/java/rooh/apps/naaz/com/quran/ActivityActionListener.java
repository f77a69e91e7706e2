/*
 * Click handler that closes the floating menu and opens the delete-all dialog, but only when
 * ensureStoragePermissions returns true.
 */
package rooh.apps.naaz.com.quran;

import android.view.View;

class ActivityActionListener implements View.OnClickListener {
    final QuranActivity activity;

    ActivityActionListener(QuranActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeFabMenu();

        if (activity.ensureStoragePermissions()) {
            activity.showDeleteAllDialog();
        }
    }
}
