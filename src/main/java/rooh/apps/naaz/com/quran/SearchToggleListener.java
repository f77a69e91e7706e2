/*
 * Click handler that closes the floating menu and plays a reveal animation on the search view. The
 * animation's listener shows the view at the start and focuses it at the end.
 */
package rooh.apps.naaz.com.quran;

import android.view.View;
import android.view.animation.LinearInterpolator;

class SearchToggleListener implements View.OnClickListener {
    final QuranActivity activity;

    SearchToggleListener(QuranActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View ignored) {
        activity.closeFabMenu();
        // revealRunning stays true while the reveal runs, so taps during the 250 ms animation start
        // nothing.
        if (!activity.revealRunning) {

            RevealAnimation anim = new RevealAnimation(600, 0, 500, 0);
            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(250);
            // With fill-after off, the animation's transformation is not kept once it ends.
            anim.setFillAfter(false);

            anim.setAnimationListener(new SearchAnimationListener(this));
            activity.searchView.startAnimation(anim);
        }
    }
}
