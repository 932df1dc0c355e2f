/*
 * Holds three public int constants, read through the class name.
 */
package resources.ids;

public abstract class DimenIds {
   public static final int primaryId = 2131099877;
   public static final int secondaryId = 2131099878;
   public static final int tertiaryId = 2131099879;
}
