package rooh.apps.naaz.com.quran;

import android.view.animation.TranslateAnimation;

/**
 * Slides a view in from the given x and y offsets to its place.
 */
class RevealAnimation extends TranslateAnimation {
    RevealAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        super(fromXDelta, toXDelta, fromYDelta, toYDelta);
    }
}
