// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): a banner size; only the width is kept.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    /** Returns a size of the given width in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp);
    }

    /** The width in dp. */
    public int getWidth() {
        return width;
    }
}
