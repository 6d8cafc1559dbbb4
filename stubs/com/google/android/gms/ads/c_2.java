package com.google.android.gms.ads;

/**
 * Stand-in: the ad request under its short name, with its builder.
 */
public class c_2 extends AdRequest {

    public static class a_2 {
        /** Test device. */
        public a_2 b(String deviceId) {
            return this;
        }

        /** Build. */
        public c_2 a() {
            return new c_2();
        }
    }
}
