/*
 * Declares EventSource, an interface with no methods of its own.
 */
package events.bridge;

public interface EventSource {
}
