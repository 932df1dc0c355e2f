// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): the reason an ad failed to load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
