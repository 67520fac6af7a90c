/*
 * Reads the parameters of an incoming media channel, plus a call reference from protocol version
 * 5, and asks the streaming manager to open it. Compression type and bit rate are first mapped to
 * a codec, and a result of 0 skips the open. The channel is always opened without encryption: type
 * 0, zero key lengths and empty keys. Failures are printed and no reply is sent.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import app.sys.WaitInterruptedException;

import java.io.IOException;

final class OpenIngressChannelMessage extends ChannelMessageHandler
{
   private static final int messageId = 258;

   private int channelId;
   private int streamId;
   private int ipAddress;
   private int portNumber;
   private int sourceAddress;
   private int sourcePort;
   private int packetSize;
   private int compressionType;
   private int precedence;
   private boolean silenceSuppression;
   private short framesPerPacket;
   private int bitRate;

   OpenIngressChannelMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      channelId = sis.readInt();
      streamId = sis.readInt();
      ipAddress = sis.readIpAddress();
      // The port is read as an int and narrowed to a short when it is passed to the streaming
      // manager.
      portNumber = sis.readInt();
      sourceAddress = sis.readIpAddress();
      sourcePort = sis.readInt();
      packetSize = sis.readInt();
      compressionType = sis.readInt();
      precedence = sis.readInt();
      silenceSuppression = sis.readBoolean();
      framesPerPacket = sis.readShort();
      bitRate = sis.readInt();
      if (sis.getProtocolVersion() >= 5)
      {
         callId = sis.readCallReference();
      }
   }

   void execute()
   {
      // The mapping depends on both values, so the same compression type can give a different
      // codec at another bit rate.
      int codec = ChannelMessageHandler.toCodec(compressionType, bitRate);

      if (codec != 0)
      {
         try
         {
            // The arguments after callId are the address, the port, the codec, the packet size,
            // silence suppression and precedence, then the plain-media encryption values.
            getStreamingManager().
                openIngressChannel(channelId, streamId, callId,
                  ipAddress, (short) portNumber, codec,
                  packetSize, silenceSuppression, precedence, 0,
                  (short) 0, (short) 0, new byte[0], new byte[0]);
         }
         catch (MediaManagerException me)
         {
            System.out.println("Media Manager Exception!" + me.toString());
         }
         catch (WaitInterruptedException e)
         {
            System.out.println("Media Manager Exception: openIngressChannel" + e.toString());
         }
      }
   }
}
