package app.semaphore;

import java.util.concurrent.locks.Lock;

/**
 * The lock that LockFactory.createLock gives.
 */
public interface LockHandle extends Lock {
}
