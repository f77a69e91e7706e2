/*
 * Creates an interstitial ad for the given activity and posts PeriodicDialogRunnable once, after
 * 160000 ms, on a static handler; QuranActivity.onDestroy uses that handler to remove the
 * runnable.
 */
package rooh.apps.naaz.com.quran;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows an interstitial ad every 160 s while QuranActivity is active (PeriodicDialogRunnable).
 */
class InterstitialAdLoader {
    static Handler handler;
    final InterstitialAd interstitialAd;
    final Runnable timeoutRunnable = new PeriodicDialogRunnable(this);

    InterstitialAdLoader(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
        // The static handler is replaced by each new loader, so removal uses the latest handler
        // together with this loader's own runnable.
        handler = new Handler();
        handler.postDelayed(timeoutRunnable, 160000L);
    }
}
