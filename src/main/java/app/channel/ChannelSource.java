package app.channel;

import i4.q_2;

/**
 * getResult returns an untyped Object, and each select method returns q_2.
 */
public interface ChannelSource {
   q_2 selectReceive();

   Object getResult();

   q_2 selectSend();

   q_2 selectTimeout();
}
