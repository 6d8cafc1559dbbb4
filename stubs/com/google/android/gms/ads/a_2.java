package com.google.android.gms.ads;

/**
 * Stand-in: the ad listener under its short name.
 */
public abstract class a_2 extends AdListener {
}
