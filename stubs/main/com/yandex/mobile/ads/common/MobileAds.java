// Stand-in for the Yandex Mobile Ads SDK (not served by Maven Central here): SDK entry point; initialization does nothing but complete the listener.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobileAds {

    private MobileAds() {
    }

    /** Completes the listener (if any), posted to the main looper. */
    public static void initialize(Context context, InitializationListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(listener::onInitializationCompleted);
    }
}
