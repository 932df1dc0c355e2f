/*
 * Four constants, plus an EnumEntries view built once from values().
 */
package app.channel;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SelectResult {
   SUCCESSFUL,
   REREGISTER,
   CANCELLED,
   ALREADY_SELECTED;

   private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
