package themeutil;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

public abstract class ThemeAttributeReader {
   /**
    * Reads a dimension in pixels at index. A value that points at a theme attribute ("?attr/...")
    * is resolved against the context's theme; an unset one gives defaultValue.
    */
   public static int readDimension(Context context, TypedArray array, int index, int defaultValue) {
      TypedValue value = new TypedValue();
      if (!array.getValue(index, value) || value.type != TypedValue.TYPE_ATTRIBUTE) {
         return array.getDimensionPixelSize(index, defaultValue);
      }

      TypedArray themed = context.getTheme().obtainStyledAttributes(new int[]{value.data});
      int dimension = themed.getDimensionPixelSize(0, defaultValue);
      themed.recycle();
      return dimension;
   }
}
