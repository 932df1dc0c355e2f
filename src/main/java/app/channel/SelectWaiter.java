/*
 * Callback surface for a waiter that is resumed in two steps, can register cancellation handles
 * and exposes its coroutine context.
 */
package app.channel;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.DisposableHandle;

public interface SelectWaiter {
   /**
    * Returns whether the resume was claimed; completeResume is the second step that delivers the
    * result.
    */
   boolean tryResume(Object clause, Object result);

   void completeResume(Object result);

   void invokeOnCancellation(DisposableHandle handle);

   CoroutineContext getContext();
}
