// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): an ad error; no member is used here.
package com.google.android.gms.ads;

public class AdError {
}
