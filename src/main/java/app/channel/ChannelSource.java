package app.channel;

import kotlin.jvm.functions.Function3;

/**
 * getResult returns an untyped Object, and each select method returns Function3.
 */
public interface ChannelSource {
   Function3 selectReceive();

   Object getResult();

   Function3 selectSend();

   Function3 selectTimeout();
}
