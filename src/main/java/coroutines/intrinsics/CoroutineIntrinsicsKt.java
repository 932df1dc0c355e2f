/*
 * Exposes CoroutineState.COROUTINE_SUSPENDED through one static getter.
 */
package coroutines.intrinsics;

abstract class CoroutineIntrinsicsKt extends CoroutineImplBase {
   public static Object getCoroutineSuspended() {
      return CoroutineState.COROUTINE_SUSPENDED;
   }
}
