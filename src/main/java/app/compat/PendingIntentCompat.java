/*
 * Holds the mutability flag to use when creating PendingIntents on this device, plus a thin
 * wrapper around PendingIntent.getActivity.
 */
package app.compat;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public abstract class PendingIntentCompat {
   // FLAG_MUTABLE on API 31+ (or an S..Z preview codename on API 30), else 0.
   public static final int pendingIntentFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? ((Build.VERSION.CODENAME.length() == 1 && Build.VERSION.CODENAME.charAt(0) >= 'S' && Build.VERSION.CODENAME.charAt(0) <= 'Z') ? PendingIntent.FLAG_MUTABLE : 0) : 0);

   /**
    * The flags are passed through unchanged, so callers must combine pendingIntentFlags into them
    * themselves.
    */
   public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
      return PendingIntent.getActivity(context, requestCode, intent, flags);
   }
}
