/*
 * Pairs an AdSize with a Bundle of extras, both set once at construction in final fields.
 */
package ads.mediation;

import android.os.Bundle;

import com.google.android.gms.ads.AdSize;

public class AdResultHolder {
    private final Bundle extras;
    private final AdSize sizeInfo;

    public AdResultHolder(AdSize sizeInfo, Bundle extras) {
        this.sizeInfo = sizeInfo;
        this.extras = extras;
    }
}
