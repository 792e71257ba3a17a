package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd: an ad service is not rebuilt here, so no ad is
 * ever loaded and the screens go on as they do when none has loaded.
 */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        // Always false here; the real one turns true once an ad loads.
        return false;
    }

    /** With no ad loaded there is nothing to show. */
    public void show() {
    }

    /** With no ad, the listener is never called. */
    public void setAdListener(AdListener adListener) {
    }
}
