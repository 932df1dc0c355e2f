// Stand-in for the Yandex Mobile Ads SDK (not served by Maven Central here): a loader whose every load fails with "no fill".
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

public class InterstitialAdLoader {

    private InterstitialAdLoadListener listener;

    public InterstitialAdLoader(Context context) {
    }

    /** Sets the listener; null removes it. */
    public void setAdLoadListener(InterstitialAdLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Posts a "no fill" failure to the main looper; it reaches the listener set at the time
     * the post runs, if any.
     */
    public void loadAd(AdRequestConfiguration configuration) {
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialAdLoadListener current = listener;
            if (current != null) {
                current.onAdFailedToLoad(new AdRequestError());
            }
        });
    }
}
