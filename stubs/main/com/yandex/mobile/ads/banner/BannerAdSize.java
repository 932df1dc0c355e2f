// Stand-in for the Yandex Mobile Ads SDK (not served by Maven Central here): a banner size; only the width is kept.
package com.yandex.mobile.ads.banner;

import android.content.Context;

public class BannerAdSize {

    private final int width;

    private BannerAdSize(int width) {
        this.width = width;
    }

    /** Returns a size of the given width in dp. */
    public static BannerAdSize stickySize(Context context, int widthDp) {
        return new BannerAdSize(widthDp);
    }

    /** The width in dp. */
    public int getWidth() {
        return width;
    }
}
