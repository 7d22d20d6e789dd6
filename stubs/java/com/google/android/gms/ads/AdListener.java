/*
 * Stand-in for the ad service's listener (the ad SDK can't be had here).
 */
package com.google.android.gms.ads;

/**
 * Only onAdClosed exists; the real listener also has onAdLoaded and onAdFailedToLoad.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
