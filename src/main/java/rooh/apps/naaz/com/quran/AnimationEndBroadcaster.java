/*
 * Runs when a download row's hide animation finishes and broadcasts a cancel-download intent with
 * the row item's id. Any receiver of that action, such as DownloadReceiver, therefore removes the
 * download and rebuilds the list only after the fade has completed.
 */
package rooh.apps.naaz.com.quran;

import android.content.Intent;
import android.view.animation.Animation;

class AnimationEndBroadcaster implements Animation.AnimationListener {
    final HideAnimationClickListener owner;

    AnimationEndBroadcaster(HideAnimationClickListener hideAnimationClickListener) {
        owner = hideAnimationClickListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Intent intent = new Intent();
        intent.setAction(DownloadActivity.ACTION_CANCEL_DOWNLOAD);
        intent.putExtra("id", owner.host.item.getId());
        owner.host.context.sendBroadcast(intent);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
