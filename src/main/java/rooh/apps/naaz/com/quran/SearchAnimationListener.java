package rooh.apps.naaz.com.quran;

import android.view.View;
import android.view.animation.Animation;

/**
 * Holds revealRunning for the whole reveal. The view is shown at the start, then focused and the
 * flag cleared at the end.
 */
class SearchAnimationListener implements Animation.AnimationListener {
    final SearchToggleListener parent;

    SearchAnimationListener(SearchToggleListener searchToggleListener) {
        this.parent = searchToggleListener;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        parent.activity.searchView.setSearchFocused(true);
        parent.activity.revealRunning = false;
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        // Set before the view becomes visible, so a second tap mid-animation cannot start another
        // reveal.
        parent.activity.revealRunning = true;
        parent.activity.searchView.setVisibility(View.VISIBLE);
    }
}
