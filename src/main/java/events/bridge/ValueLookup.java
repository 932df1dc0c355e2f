/*
 * Maps a String key to an Object through a single get method.
 */
package events.bridge;

public interface ValueLookup {
   Object get(String key);
}
