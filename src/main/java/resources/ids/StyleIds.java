/*
 * Holds one public int constant, styleId, read through the class name.
 */
package resources.ids;

public abstract class StyleIds {
   public static final int styleId = 2130904009;
}
