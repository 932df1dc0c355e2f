/*
 * Supplies one int through getValue, read by ValueResolver.resolveValue.
 */
package ads.resolve;

public interface ValueSource {
   int getValue();
}
