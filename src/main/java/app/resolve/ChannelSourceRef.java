/*
 * Declares ChannelSourceRef, an empty interface with no methods to implement.
 */
package app.resolve;

public interface ChannelSourceRef {
}
