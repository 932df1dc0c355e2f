// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): the options of a native ad request; no member is used here.
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
}
