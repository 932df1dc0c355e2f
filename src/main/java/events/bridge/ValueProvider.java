/*
 * Same shape as ValueLookup: a single get from String key to Object.
 */
package events.bridge;

public interface ValueProvider {
   Object get(String key);
}
