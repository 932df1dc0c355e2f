// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): result callbacks of InterstitialAd.load; all methods do nothing by default.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    /** Receives the loaded ad; never called by the stand-in. */
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
