/*
 * Hands out locks and holds shared marker symbols. createLock$default follows the Kotlin
 * default-argument bridge pattern: bit 0 of mask means the caller omitted fair.
 */
package app.semaphore;

import kotlinx.coroutines.internal.Symbol;

public abstract class LockFactory {
   private static final Symbol noOwner = new Symbol("NO_OWNER");
   private static final Symbol alreadyLockedByOwner = new Symbol("ALREADY_LOCKED_BY_OWNER");

   public static final LockHandle createLock(boolean fair) {
      return new DefaultLock(fair);
   }

   // Uses false for the argument when bit 0 of mask is set.
   public static LockHandle createLock$default(boolean fair, int mask, Object marker) {
      if ((mask & 1) != 0) {
         fair = false;
      }

      return createLock(fair);
   }

   public static final Symbol getNoOwner() {
      return noOwner;
   }
}
