/*
 * Click handler that closes the floating menu and opens a system chooser for sharing plain text,
 * with the app name as the subject and a fixed store link as the body.
 */
package rooh.apps.naaz.com.quran;

import android.content.Intent;
import android.view.View;

class ShareAppListener implements View.OnClickListener {
    final QuranActivity activity;

    ShareAppListener(QuranActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View ignored) {
        activity.closeFabMenu();

        // Any failure to build or start the chooser is ignored, so the tap then does nothing.
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=rooh.apps.naaz.com.quran\n\n");
            activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.share)));
        } catch (Exception ignored1) {
        }
    }
}
