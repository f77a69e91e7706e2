package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the interstitial ad of the ad SDK, which is not rebuilt here: show() puts up a
 * plain dialog in place of an ad.
 */
public class InterstitialAd {
    private final Context context;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void show() {
        new AlertDialog.Builder(context).setMessage("Advertisement").show();
    }
}
