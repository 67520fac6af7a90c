/*
 * Reads channel and stream ids, a value read as an IP address, a port, a payload type and further
 * fields, plus a call reference from protocol version 5. It then opens an egress channel through
 * the streaming manager. The codec argument is computed by ChannelMessageHandler.toCodec from the
 * fields named packetSize and timeout, and a result of 0 skips the message. sendLevel reports 0 on
 * success and 1 on a media manager error.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import app.sys.WaitInterruptedException;

import java.io.IOException;

final class OpenEgressRelayMessage extends ChannelMessageHandler
{
   private static final int messageId = 257;

   private int channelId;
   private int streamId;
   private int codec;
   private int portNumber;
   private int payloadType;
   private int packetSize;
   private boolean secureFlag;
   private int timeout;

   OpenEgressRelayMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      channelId = sis.readInt();
      streamId = sis.readInt();
      // The field named codec holds the value read by readIpAddress; it is passed in the address
      // position of openEgressChannel.
      codec = sis.readIpAddress();
      portNumber = sis.readInt();
      payloadType = sis.readInt();
      packetSize = sis.readInt();
      secureFlag = sis.readBoolean();
      timeout = sis.readInt();
      if (sis.getProtocolVersion() >= 5)
      {
         callId = sis.readCallReference();
      }
   }

   void execute()
   {
      int processNode = ChannelMessageHandler.toCodec(packetSize, timeout);

      if (processNode != 0)
      {
         try
         {
            // Encryption is off here: type 0, zero key lengths and empty keys.
            getStreamingManager().
                openEgressChannel(channelId, streamId, callId,
                  processNode, payloadType,
                  (short) portNumber, codec, new int[0], 0, 0, (short) 0,
                  (short) 0, new byte[0], new byte[0]);
            getPrimaryConnection().sendLevel(0/*success*/, streamId, callId.getValue());
         }
         catch (MediaManagerException me)
         {
            getPrimaryConnection().sendLevel(1/*failure*/, streamId, callId.getValue());
            System.out.println("Media Manager Exception!" + me.toString());
         }
         catch (WaitInterruptedException e)
         {
            // An interrupted wait is printed and sends no level reply.
            System.out.println("Media Manager Exception: openEgressChannel" + e.toString());
         }
      }
   }
}
