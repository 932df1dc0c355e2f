// Stand-in for the Yandex Mobile Ads SDK (not served by Maven Central here): result callbacks of InterstitialAdLoader.
package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.AdRequestError;

public interface InterstitialAdLoadListener {

    void onAdLoaded(InterstitialAd interstitialAd);

    void onAdFailedToLoad(AdRequestError error);
}
