// Stand-in for the Yandex Mobile Ads SDK (not served by Maven Central here): a loaded full-screen ad (never produced by the stand-in loader).
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;

public interface InterstitialAd {

    void setAdEventListener(InterstitialAdEventListener listener);

    void show(Activity activity);
}
