package app.semaphore;

import a4.g_2;

import java.util.concurrent.atomic.AtomicReferenceArray;

import x4.D_2;
import x4.G_2;

final class SemaphoreSegment extends D_2 {
   private final AtomicReferenceArray slots;

   public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
      super(id, prev, pointers);
      // The slot count and r() both come from getSegmentSize(), so they always agree.
      this.slots = new AtomicReferenceArray<>(SemaphoreSupport.getSegmentSize());
   }

   @Override
   public int r() {
      return SemaphoreSupport.getSegmentSize();
   }

   @Override
   public void s(int index, Throwable cause, g_2 context) {
      G_2 cancelled = SemaphoreSupport.getCancelledMarker();
      AtomicReferenceArray slots = this.getSlots();
      // The slot keeps the cancelled marker rather than being cleared, and index must be below the
      // segment size.
      slots.set(index, cancelled);
      this.t();
   }

   @Override
   public String toString() {
      StringBuilder builder = (new StringBuilder()).append("SemaphoreSegment[id=");
      return builder.append(this.d).append(", hashCode=").append(this.hashCode()).append(']').toString();
   }

   public final AtomicReferenceArray getSlots() {
      return this.slots;
   }
}
