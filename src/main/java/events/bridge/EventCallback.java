/*
 * A callback that receives an EventSource and an event name.
 */
package events.bridge;

public interface EventCallback {
   void onEvent(EventSource source, String name);
}
