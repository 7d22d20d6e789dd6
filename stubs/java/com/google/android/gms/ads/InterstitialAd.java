/*
 * Stand-in for the ad service's full-screen ad (the ad SDK can't be had here). A load always
 * succeeds; show() uses up the loaded ad, which closes soon after, on the main thread, through the
 * listener's onAdClosed, as a closed ad would.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // Marks the ad loaded at once and ignores both the request and the unit ID; the real ad
        // loads asynchronously, reports through onAdLoaded, and throws if no unit ID was set.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }
}
