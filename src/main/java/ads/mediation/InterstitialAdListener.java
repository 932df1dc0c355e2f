package ads.mediation;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;

import com.google.android.gms.ads.AdError;

public interface InterstitialAdListener {
   void onAdClosed(MediationInterstitialAdapter mediationInterstitialAdapter);

   /**
    * Load failures carry only an int code, while show failures carry a full AdError.
    */
   void onAdFailedToLoad(MediationInterstitialAdapter mediationInterstitialAdapter, int errorCode);

   void onAdFailedToShow(MediationInterstitialAdapter mediationInterstitialAdapter, AdError adErrorInfo);

   void onAdLeftApplication(MediationInterstitialAdapter mediationInterstitialAdapter);

   void onAdLoaded(MediationInterstitialAdapter mediationInterstitialAdapter);
}
