package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdListener: an ad service is not rebuilt here. */
public abstract class AdListener {
    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
