package ads.mediation;

import ads.AdErrorInfo;

/**
 * Callback that receives an AdErrorInfo describing the result.
 */
public interface AdResultListener {
    void onResult(AdErrorInfo adErrorInfo);
}
