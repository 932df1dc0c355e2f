package ads.mediation;

import android.os.Bundle;

import ads.AdSizeInfo;

/**
 * Pairs size info with extras; both are final and set only here.
 */
public class AdResultHolder {
    private final Bundle extras;
    private final AdSizeInfo sizeInfo;

    public AdResultHolder(AdSizeInfo sizeInfo, Bundle extras) {
        this.sizeInfo = sizeInfo;
        this.extras = extras;
    }
}
