package styles;

import com.app.debtbook.R;

/**
 * Attribute arrays and their indices for widget.textview.LineHeightTextView, declared in
 * res/values/attrs.xml.
 */
public abstract class TextViewStyleable {
   // Read from a text appearance style.
   public static final int[] textAppearanceAttrs = R.styleable.LineHeightTextAppearance;
   public static final int lineHeightIndex = R.styleable.LineHeightTextAppearance_android_lineHeight;
   public static final int fallbackLineHeightIndex = R.styleable.LineHeightTextAppearance_lineHeight;

   // Read from the view's own attributes.
   public static final int[] textViewAttrs = R.styleable.LineHeightTextView;
   public static final int textAppearanceIndex = R.styleable.LineHeightTextView_android_textAppearance;
   public static final int viewLineHeightIndex = R.styleable.LineHeightTextView_android_lineHeight;
   public static final int viewFallbackLineHeightIndex = R.styleable.LineHeightTextView_lineHeight;
}
