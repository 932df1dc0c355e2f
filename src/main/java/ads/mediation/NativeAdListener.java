/*
 * Receives native ad events: load, load with a NativeAdAssets, failure with an AdError, open,
 * close, leaving the app, and two media callbacks for a NativeCustomTemplateAd, one naming the
 * asset; every method takes the MediationNativeAdapter concerned first.
 */
package ads.mediation;

import com.google.android.gms.ads.mediation.MediationNativeAdapter;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

public interface NativeAdListener {
    void onAdClosed(MediationNativeAdapter mediationNativeAdapter);

    void onAdFailedToLoad(MediationNativeAdapter mediationNativeAdapter, AdError adErrorInfo);

    void onAdLeftApplication(MediationNativeAdapter mediationNativeAdapter);

    void onAdLoaded(MediationNativeAdapter mediationNativeAdapter);

    void onAdLoadedWithAssets(MediationNativeAdapter mediationNativeAdapter, NativeAdAssets nativeAdAssets);

    void onAdOpened(MediationNativeAdapter mediationNativeAdapter);

    void onMediaEvent(MediationNativeAdapter mediationNativeAdapter, NativeCustomTemplateAd nativeAdMediaAsset, String assetName);

    void onMediaLoaded(MediationNativeAdapter mediationNativeAdapter, NativeCustomTemplateAd nativeAdMediaAsset);
}
