/*
 * Tests how LineHeightTextView resolves android:lineHeight. It compares a value set on the view
 * itself with the one from the 40px text appearance. It also covers the appearance applied later
 * through setTextAppearance. Attribute sets are built in code instead of inflated. The last test
 * runs under a theme flag turned off and uses a plain AppCompatTextView as the baseline.
 */
package widget.textview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.debtbook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.AttributeSetBuilder;

@RunWith(RobolectricTestRunner.class)
public class LineHeightTextViewTest {
   /**
    * The same style is used as an attribute string here and as R.style.LineHeightTest_Appearance
    * below, where the dots become underscores.
    */
   private static final String APPEARANCE = "@style/LineHeightTest.Appearance"; // android:lineHeight 40px

   private final Context context = RuntimeEnvironment.getApplication();

   /**
    * A null argument leaves that attribute out entirely, as if the layout never set it.
    */
   private static AttributeSet attrs(String appearance, String lineHeight) {
      AttributeSetBuilder builder = Robolectric.buildAttributeSet();
      if (appearance != null) {
         builder.addAttribute(android.R.attr.textAppearance, appearance);
      }
      if (lineHeight != null) {
         builder.addAttribute(android.R.attr.lineHeight, lineHeight);
      }
      return builder.build();
   }

   @Test
   public void takesTheAppearanceLineHeightWhenTheViewSetsNone() {
      assertEquals(40, new LineHeightTextView(context, attrs(APPEARANCE, null)).getLineHeight());
   }

   @Test
   public void keepsItsOwnLineHeight() {
      // An explicit 25px on the view wins over the appearance's 40px at construction.
      assertEquals(25, new LineHeightTextView(context, attrs(APPEARANCE, "25px")).getLineHeight());
   }

   @Test
   public void setTextAppearanceAppliesTheLineHeight() {
      LineHeightTextView view = new LineHeightTextView(context, attrs(null, "25px"));
      // Unlike in the constructor, an appearance applied afterwards replaces the view's own 25px
      // with 40.
      view.setTextAppearance(context, R.style.LineHeightTest_Appearance);
      assertEquals(40, view.getLineHeight());
   }

   @Test
   public void changesNothingWithTheThemeFlagOff() {
      // The flag is read from the theme, so the view and the baseline are both built with this
      // wrapped context.
      Context flagOff = new ContextThemeWrapper(context, R.style.LineHeightTest_FlagOff);
      // The base class with the same attributes shows what "unchanged" is.
      AppCompatTextView plain = new AppCompatTextView(flagOff, attrs(APPEARANCE, null));
      LineHeightTextView view = new LineHeightTextView(flagOff, attrs(APPEARANCE, null));
      assertEquals(plain.getLineHeight(), view.getLineHeight());

      plain.setTextAppearance(flagOff, R.style.LineHeightTest_Appearance);
      view.setTextAppearance(flagOff, R.style.LineHeightTest_Appearance);
      assertEquals(plain.getLineHeight(), view.getLineHeight());
      // Makes sure the equality above is meaningful, since the base class alone does not produce
      // the appearance's 40.
      assertNotEquals(40, view.getLineHeight());
   }
}
