// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): the controller of an ad's video; no member is used here.
package com.google.android.gms.ads;

public final class VideoController {
}
