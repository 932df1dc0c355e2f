package styles;

import com.app.debtbook.R;

public abstract class LineHeightFlags {
   /**
    * Boolean theme attribute; false keeps text views from taking the line height of their text
    * appearance.
    */
   public static final int lineHeightEnabled = R.attr.lineHeightEnabled;
}
