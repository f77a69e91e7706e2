/*
 * Click handler that closes the floating menu, then starts DonationsActivity with an intent built
 * from the application context.
 */
package rooh.apps.naaz.com.quran;

import android.content.Intent;
import android.view.View;

class OpenDonationsListener implements View.OnClickListener {
    final QuranActivity activity;

    OpenDonationsListener(QuranActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View ignored) {
        activity.closeFabMenu();
        activity.startActivity(new Intent(activity.getApplicationContext(), DonationsActivity.class));
    }
}
