package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener. onAdClosed() is told when a shown ad closes, which
 * never happens here: the stand-in has no ads.
 */
public abstract class AdListener {
    /**
     * The real listener has more callbacks.
     */
    public void onAdClosed() {
    }
}
