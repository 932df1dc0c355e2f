// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): a mediation adapter for native ads; no member is used here.
package com.google.android.gms.ads.mediation;

public interface MediationNativeAdapter {
}
