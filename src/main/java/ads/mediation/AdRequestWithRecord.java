/*
 * Extends AdRequestBase with one extra final value of type Re, stored as options; the other ten
 * constructor arguments go to the superclass constructor in the order received.
 */
package ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.internal.ads.Re;

public class AdRequestWithRecord extends AdRequestBase {
   private final Re options;

   public AdRequestWithRecord(Context context, String key, Bundle parameters, Bundle extras, boolean testMode, Location location, int primaryCode, int secondaryCode, String label, String extraLabel, Re options) {
      super(context, key, parameters, extras, testMode, location, primaryCode, secondaryCode, label, extraLabel);
      this.options = options;
   }
}
