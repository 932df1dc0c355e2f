// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): a banner size, which the empty banner does not use.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize();
    }
}
