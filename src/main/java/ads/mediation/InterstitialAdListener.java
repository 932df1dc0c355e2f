package ads.mediation;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;

import ads.AdErrorInfo;

public interface InterstitialAdListener {
   void onAdClosed(MediationInterstitialAdapter mediationInterstitialAdapter);

   /**
    * Load failures carry only an int code, while show failures carry a full AdErrorInfo.
    */
   void onAdFailedToLoad(MediationInterstitialAdapter mediationInterstitialAdapter, int i);

   void onAdFailedToShow(MediationInterstitialAdapter mediationInterstitialAdapter, AdErrorInfo adErrorInfo);

   void onAdLeftApplication(MediationInterstitialAdapter mediationInterstitialAdapter);

   void onAdLoaded(MediationInterstitialAdapter mediationInterstitialAdapter);
}
