/*
 * Holds the arguments of one mediation ad request in final fields set once by the constructor: a
 * context, a key, two bundles, a test flag, a location, two int codes and two labels.
 */
package ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

/**
 * The arguments that every mediation ad request carries, kept as given.
 */
public class AdRequestBase {
    private final Context context;
    private final String key;
    private final Bundle parameters;
    private final Bundle extras;
    private final boolean testMode;
    private final Location location;
    private final int primaryCode;
    private final int secondaryCode;
    private final String label;
    private final String extraLabel;

    /**
     * Stores each argument as given, with no checks, so any reference argument may be null and the
     * bundles stay the caller's own objects.
     */
    public AdRequestBase(Context context, String key, Bundle parameters, Bundle extras, boolean testMode, Location location, int primaryCode, int secondaryCode, String label, String extraLabel) {
        this.context = context;
        this.key = key;
        this.parameters = parameters;
        this.extras = extras;
        this.testMode = testMode;
        this.location = location;
        this.primaryCode = primaryCode;
        this.secondaryCode = secondaryCode;
        this.label = label;
        this.extraLabel = extraLabel;
    }
}
