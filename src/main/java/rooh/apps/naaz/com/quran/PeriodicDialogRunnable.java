/*
 * While QuranActivity is active, each run shows the owner's interstitial ad and schedules the
 * owner's timeout runnable 160 seconds later. Otherwise it removes that runnable and clears the
 * shared handler.
 */
package rooh.apps.naaz.com.quran;

class PeriodicDialogRunnable implements Runnable {
    final InterstitialAdLoader owner;

    PeriodicDialogRunnable(InterstitialAdLoader interstitialAdLoader) {
        owner = interstitialAdLoader;
    }

    @Override
    public void run() {
        try {
            if (QuranActivity.isActive()) {
                owner.interstitialAd.show();
                InterstitialAdLoader.handler.postDelayed(owner.timeoutRunnable, 160000L);
            } else {
                InterstitialAdLoader.handler.removeCallbacks(owner.timeoutRunnable);
                InterstitialAdLoader.handler = null;
            }
        } catch (Exception ignored) {
        }
    }
}
