// Stand-in for the Yandex Mobile Ads SDK (not served by Maven Central here): a banner size, which the empty banner does not use.
package com.yandex.mobile.ads.banner;

import android.content.Context;

public class BannerAdSize {

    private BannerAdSize() {
    }

    public static BannerAdSize stickySize(Context context, int widthDp) {
        return new BannerAdSize();
    }
}
