/*
 * Reads per-stream packet statistics and hands them to the session listener, if one is registered;
 * otherwise they are dropped.
 */
package cip.sccp;

import java.io.IOException;

final class ConnectionStatsMessage extends SccpMessageHandler
{
   private static final int messageId = 148;

   private int channelId;
   private int streamId;
   private int packetsSent;
   private int packetsReceived;
   private int packetsLost;
   private int latency;
   private int jitter;
   private long intervalMillis;

   ConnectionStatsMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      channelId = sis.readInt();
      streamId = sis.readInt();
      // One integer between the stream id and the packet counts is read and discarded.
      sis.readInt();
      packetsSent = sis.readInt();
      packetsReceived = sis.readInt();
      packetsLost = sis.readInt();
      latency = sis.readInt();
      jitter = sis.readInt();
      // The wire value is scaled by 1000 into this long field. Widening to long before multiplying
      // keeps large values intact; for example, 3000000 becomes 3000000000 rather than overflowing
      // an int.
      intervalMillis = (long) sis.readInt() * 1000;
   }

   void execute()
   {
      if (getSessionListener() != null)
         getSessionListener().handleTimers(channelId, streamId, packetsSent, packetsReceived,
                                packetsLost, latency, jitter, intervalMillis);
   }
}
