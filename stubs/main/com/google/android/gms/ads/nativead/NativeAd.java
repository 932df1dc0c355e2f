// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): a native ad; only its Image type is used here.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public abstract static class Image {
    }
}
