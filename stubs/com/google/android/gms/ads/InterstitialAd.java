// Stand-in for the ad service's interstitial: not the real ads SDK. Its ads never load, so
// isLoaded() stays false and every screen takes its path without an ad. See README.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Shows nothing, unlike the real interstitial.
     */
    public void show() {
    }
}
