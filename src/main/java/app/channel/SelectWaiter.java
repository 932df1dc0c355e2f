package app.channel;

import a4.g_2;
import s4.b0_2;

public interface SelectWaiter {
   /**
    * Clause and result are untyped Objects, so no type check applies here.
    */
   boolean tryResume(Object clause, Object result);

   void completeResume(Object result);

   void invokeOnCancellation(b0_2 handle);

   g_2 getContext();
}
