package app.channel;

import c4.a_2;
import c4.b_2;

public enum SelectResult {
   SUCCESSFUL,
   REREGISTER,
   CANCELLED,
   ALREADY_SELECTED;

   /**
    * Built once, since values() returns a fresh array copy on each call.
    */
   private static final a_2 entries = b_2.a(values());
}
