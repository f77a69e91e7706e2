/*
 * Confirm handler that closes its dialog at once and then fades out the host's row view with
 * view_hide. The attached AnimationEndBroadcaster sends the cancel broadcast only after that fade
 * ends.
 */
package rooh.apps.naaz.com.quran;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import rooh.apps.naaz.com.quran.dialog.SweetAlertDialog;

class HideAnimationClickListener implements SweetAlertDialog.OnSweetClickListener {
    final DownloadHost host;
    final SweetAlertDialog dialog;

    HideAnimationClickListener(DownloadHost downloadHost, SweetAlertDialog sweetAlertDialog) {
        host = downloadHost;
        dialog = sweetAlertDialog;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        dialog.dismiss();
        Animation aniFade = AnimationUtils.loadAnimation(host.context, R.anim.view_hide);
        aniFade.setAnimationListener(new AnimationEndBroadcaster(this));
        host.view.startAnimation(aniFade);
    }
}
