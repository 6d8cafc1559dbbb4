package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial ad. It never has an ad: a request loads nothing,
 * so there is never one to show or to close.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored here, while the real ad keeps the id and throws if it is set twice.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /** Listener; with no ad it is never told anything. */
    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    /** Whether an ad is loaded: never. */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
