/*
 * A ReentrantLock that also serves as a LockHandle, with chosen fairness.
 */
package app.semaphore;

import java.util.concurrent.locks.ReentrantLock;

final class DefaultLock extends ReentrantLock implements LockHandle {
   DefaultLock(boolean fair) {
      super(fair);
   }
}
