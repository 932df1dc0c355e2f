package coroutines.intrinsics;

public enum CoroutineState {
   // Returned by a suspending call that has suspended; compared by identity.
   COROUTINE_SUSPENDED
}
