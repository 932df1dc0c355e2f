/*
 * Marker interface that adds no members to ChannelSource.
 */
package app.channel;

public interface RendezvousChannel extends ChannelSource {
}
