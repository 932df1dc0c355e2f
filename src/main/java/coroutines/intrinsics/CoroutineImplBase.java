/*
 * Declares an empty abstract class that is visible only inside its package.
 */
package coroutines.intrinsics;

abstract class CoroutineImplBase {
}
