// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): a custom-template native ad; no member is used here.
package com.google.android.gms.ads.formats;

public interface NativeCustomTemplateAd {
}
