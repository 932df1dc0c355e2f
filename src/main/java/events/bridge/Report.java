/*
 * Declares Report, an interface that declares no methods of its own.
 */
package events.bridge;

public interface Report {
}
