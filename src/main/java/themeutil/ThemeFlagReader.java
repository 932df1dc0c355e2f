package themeutil;

import android.content.Context;
import android.util.TypedValue;

public abstract class ThemeFlagReader {
   /**
    * The theme's boolean value of attr, or defaultValue when the theme does not set it as a boolean.
    */
   public static boolean resolveBoolean(Context context, int attr, boolean defaultValue) {
      TypedValue value = new TypedValue();
      if (context.getTheme().resolveAttribute(attr, value, true) && value.type == TypedValue.TYPE_INT_BOOLEAN) {
         return value.data != 0;
      }

      return defaultValue;
   }
}
