package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial ad. It never has an ad: a request loads nothing,
 * so there is never one to show or to close.
 */
public class g {

    public g(Context context) {
    }

    /** Ad unit id. */
    public void a(String adUnitId) {
    }

    /** Listener; with no ad it is never told anything. */
    public void a(AdListener listener) {
    }

    /** Load. */
    public void a(AdRequest request) {
    }

    /** Whether an ad is loaded: never. */
    public boolean a() {
        return false;
    }

    /** Show. */
    public void b() {
    }
}
