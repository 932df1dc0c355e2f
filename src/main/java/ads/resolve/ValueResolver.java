/*
 * Returns the int from a ValueSource; null throws NullPointerException.
 */
package ads.resolve;

public abstract class ValueResolver {
   public static int resolveValue(ValueSource source) {
      return source.getValue();
   }
}
