// Stand-in for the ad network's listener base (no ad network here).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
