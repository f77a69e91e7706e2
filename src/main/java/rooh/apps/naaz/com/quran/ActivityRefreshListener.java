/*
 * Click handler that closes the floating menu first, then opens the downloads screen through the
 * activity.
 */
package rooh.apps.naaz.com.quran;

import android.view.View;

class ActivityRefreshListener implements View.OnClickListener {
    final QuranActivity activity;

    ActivityRefreshListener(QuranActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View ignored) {
        activity.closeFabMenu();
        activity.openDownloads();
    }
}
