package app.semaphore;

import kotlinx.coroutines.internal.Symbol;

abstract class SemaphoreSupport {
   // Slots per SemaphoreSegment.
   private static final int segmentSize = 16;

   // Put in a slot whose waiter was cancelled; a single instance, compared by identity.
   private static final Symbol cancelledMarker = new Symbol("CANCELLED");

   public static final int getSegmentSize() {
      return segmentSize;
   }

   public static final Symbol getCancelledMarker() {
      return cancelledMarker;
   }
}
