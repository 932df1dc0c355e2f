/*
 * Checks that SemaphoreSegment.onCancellation(2, ...) puts the shared cancelled marker into slot
 * 2, compared by identity, while the neighbouring slot 1 stays null.
 */
package app.semaphore;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SemaphoreSegmentTest {
   @Test
   public void cancellationMarksItsSlotCancelled() {
      SemaphoreSegment segment = new SemaphoreSegment(0, null, 0);
      segment.onCancellation(2, null, EmptyCoroutineContext.INSTANCE);
      assertSame(SemaphoreSupport.getCancelledMarker(), segment.getSlots().get(2));
      assertNull(segment.getSlots().get(1));
   }
}
