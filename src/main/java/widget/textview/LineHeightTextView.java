/*
 * A text view that, when a theme flag allows it, takes its line height from its text appearance
 * style. Construction wraps the context with TextAppearanceResolver, and then applyTextAppearance
 * checks the flag. If the view's own attributes already give a line height it does nothing more;
 * otherwise it reads the textAppearance style and applies the first non-negative line height found
 * there. setTextAppearance repeats only that last step for the new style, without checking the
 * view's attributes, so an explicit call can replace the view's own line height.
 */
package widget.textview;

import styles.LineHeightFlags;
import styles.TextViewStyleable;
import themeutil.ThemeAttributeReader;
import themeutil.ThemeFlagReader;
import themeoverlay.TextAppearanceResolver;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class LineHeightTextView extends AppCompatTextView {
   public LineHeightTextView(Context context, AttributeSet attrs) {
      // Uses android.R.attr.textViewStyle as the default style attribute, the same one a plain
      // TextView uses.
      this(context, attrs, android.R.attr.textViewStyle);
   }

   public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(TextAppearanceResolver.wrap(context, attrs, defStyleAttr, 0), attrs, defStyleAttr);
      this.applyTextAppearance(attrs, defStyleAttr, 0);
   }

   private void applyLineHeight(Resources.Theme theme, int styleResId) {
      // Reads the attributes straight from the style resource; the array is recycled only after
      // the value is read, because a recycled TypedArray cannot be read.
      TypedArray array = theme.obtainStyledAttributes(styleResId, TextViewStyleable.textAppearanceAttrs);
      int lineHeight = readFirstDimension(this.getContext(), array, TextViewStyleable.lineHeightIndex, TextViewStyleable.fallbackLineHeightIndex);
      array.recycle();
      // -1 means no line height was found, so a style without one leaves the current line height
      // unchanged.
      if (lineHeight >= 0) {
         this.setLineHeight(lineHeight);
      }

   }

   private void applyTextAppearance(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      Context context = this.getContext();
      if (shouldApplyLineHeight(context)) {
         Resources.Theme theme = context.getTheme();
         // A line height set on the view itself, or through its default style, takes precedence,
         // so the appearance's value is used only when none is found.
         if (!hasLineHeightAttribute(context, theme, attrs, defStyleAttr, defStyleRes)) {
            int styleResId = resolveStyleResourceId(theme, attrs, defStyleAttr, defStyleRes);
            // -1 means the view has no textAppearance attribute.
            if (styleResId != -1) {
               this.applyLineHeight(theme, styleResId);
            }
         }
      }

   }

   private static boolean hasLineHeightAttribute(Context context, Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      TypedArray array = theme.obtainStyledAttributes(attrs, TextViewStyleable.textViewAttrs, defStyleAttr, defStyleRes);
      int lineHeight = readFirstDimension(context, array, TextViewStyleable.viewLineHeightIndex, TextViewStyleable.viewFallbackLineHeightIndex);
      array.recycle();
      boolean found;
      if (lineHeight != -1) {
         found = true;
      } else {
         found = false;
      }

      return found;
   }

   // Returns the first non-negative dimension among the given attribute indices, or -1.
   private static int readFirstDimension(Context context, TypedArray array, int... indices) {
      int value = -1;
      int index = 0;

      // Indices are tried in order until a non-negative value appears; for indices (a, b), if a
      // reads as -1, b is tried, and if a gives 24, b is never read.
      while(index < indices.length && value < 0) {
         value = ThemeAttributeReader.readDimension(context, array, indices[index], -1);
         ++index;
      }

      return value;
   }

   private static int resolveStyleResourceId(Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      TypedArray array = theme.obtainStyledAttributes(attrs, TextViewStyleable.textViewAttrs, defStyleAttr, defStyleRes);
      int resourceId = array.getResourceId(TextViewStyleable.textAppearanceIndex, -1);
      array.recycle();
      return resourceId;
   }

   private static boolean shouldApplyLineHeight(Context context) {
      // Passes true as the default value for the flag.
      return ThemeFlagReader.resolveBoolean(context, LineHeightFlags.lineHeightEnabled, true);
   }

   @Override
   public void setTextAppearance(Context context, int resId) {
      // The superclass applies the appearance first, and its line height is then applied on top
      // when the flag is set.
      super.setTextAppearance(context, resId);
      if (shouldApplyLineHeight(context)) {
         this.applyLineHeight(context.getTheme(), resId);
      }

   }
}
