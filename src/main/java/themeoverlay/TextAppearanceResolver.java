package themeoverlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.app.debtbook.R;

public abstract class TextAppearanceResolver {
   /**
    * Lays the textThemeOverlay style that the view's attributes or default style name over context.
    * Without one, or when context already carries it, context is returned as is.
    */
   public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextThemeOverlay, defStyleAttr, defStyleRes);
      int overlay = array.getResourceId(R.styleable.TextThemeOverlay_textThemeOverlay, 0);
      array.recycle();
      if (overlay == 0 || (context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == overlay)) {
         return context;
      }

      return new ContextThemeWrapper(context, overlay);
   }
}
