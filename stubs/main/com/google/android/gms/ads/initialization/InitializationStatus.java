// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): the (empty) result of initialization.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
