package ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.ads.AdSize;

/**
 * Keeps an AdSize; every other argument goes to AdRequestBase unchanged and in the same
 * order.
 */
public class AdRequestWithLocation extends AdRequestBase {
   private final AdSize settings;

   /**
    * Here settings comes before extraLabel, whereas AdRequestWithRecord takes its extra object
    * last.
    */
   public AdRequestWithLocation(Context context, String key, Bundle parameters, Bundle extras, boolean testMode, Location location, int primaryCode, int secondaryCode, String label, AdSize settings, String extraLabel) {
      super(context, key, parameters, extras, testMode, location, primaryCode, secondaryCode, label, extraLabel);
      this.settings = settings;
   }
}
