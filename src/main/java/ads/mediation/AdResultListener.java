package ads.mediation;

import com.google.android.gms.ads.AdError;

/**
 * Callback that receives an AdError describing the result.
 */
public interface AdResultListener {
    void onResult(AdError adErrorInfo);
}
