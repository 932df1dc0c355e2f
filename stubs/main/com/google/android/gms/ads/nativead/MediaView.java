// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): the view of a native ad's main image or video; no member is used here.
package com.google.android.gms.ads.nativead;

public class MediaView {
}
