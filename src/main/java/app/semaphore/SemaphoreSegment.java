/*
 * One fixed-size block of slots in a segment list used by a semaphore, linked to its predecessor
 * through the kotlinx Segment base. Each slot is an atomic reference. Cancellation overwrites a
 * slot with a shared cancelled marker and reports the cleanup to the base class, which tracks
 * cleaned slots to decide when the segment can be removed.
 */
package app.semaphore;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.Segment;
import kotlinx.coroutines.internal.Symbol;

final class SemaphoreSegment extends Segment {
   private final AtomicReferenceArray slots;

   public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
      // id orders segments in the list, and pointers seeds the base class's reference count.
      super(id, prev, pointers);
      // The slot count and getNumberOfSlots() both come from getSegmentSize(), so they always agree.
      this.slots = new AtomicReferenceArray<>(SemaphoreSupport.getSegmentSize());
   }

   @Override
   public int getNumberOfSlots() {
      return SemaphoreSupport.getSegmentSize();
   }

   @Override
   public void onCancellation(int index, Throwable cause, CoroutineContext context) {
      // The marker is written before onSlotCleaned, so the slot already reads as cancelled when
      // the base class counts it as cleaned.
      Symbol cancelled = SemaphoreSupport.getCancelledMarker();
      AtomicReferenceArray slots = this.getSlots();
      slots.set(index, cancelled);
      this.onSlotCleaned();
   }

   @Override
   public String toString() {
      // Prints id and identity hash, e.g. SemaphoreSegment[id=3, hashCode=12345].
      StringBuilder builder = (new StringBuilder()).append("SemaphoreSegment[id=");
      return builder.append(this.id).append(", hashCode=").append(this.hashCode()).append(']').toString();
   }

   public final AtomicReferenceArray getSlots() {
      return this.slots;
   }
}
