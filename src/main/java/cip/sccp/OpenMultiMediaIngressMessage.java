/*
 * Reads channel and stream ids, a codec, a value read as an IP address, packet size, call
 * reference, an address pair, payload type and a 15-word parameter table. It asks the multimedia
 * manager to open an ingress stream with a VideoCommandBridge on the primary connection. Unlike
 * the egress open, no acknowledgement adapter is passed. Failures are printed only.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import app.sys.WaitInterruptedException;

import java.io.IOException;

final class OpenMultiMediaIngressMessage extends SccpMessageHandler
{
   private static final int messageId = 306;

   private int channelId;
   private int streamId;
   private int codec;
   private int mediaFlags;
   private int packetSize;
   private int[] addressPair = new int[2];
   private int payloadType;
   private int[] parameterTable = new int[15];

   OpenMultiMediaIngressMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      channelId = sis.readInt();
      streamId = sis.readInt();
      codec = sis.readInt();
      // The field named mediaFlags holds the value read by readIpAddress and is passed in that
      // position.
      mediaFlags = sis.readIpAddress();
      packetSize = sis.readInt();
      callId = sis.readCallReference();
      addressPair[0] = sis.readInt();
      addressPair[1] = sis.readInt();
      payloadType = sis.readInt();

      // Exactly 15 entries are read whatever the message length, overwriting the array held by
      // this handler.
      for (int i = 0; i < 15; i++)
      {
         parameterTable[i] = sis.readInt();
      }
   }

   void execute()
   {
      try
      {
         getMultiMediaManager().openMultiMediaIngress(channelId, streamId, codec, mediaFlags, packetSize, callId,
                                  addressPair, payloadType, parameterTable, new VideoCommandBridge(getPrimaryConnection()));
      }
      catch (MediaManagerException me)
      {
         System.out.println("Media Manager Exception!" + me.toString());
      }
      catch (WaitInterruptedException e)
      {
         System.out.println("Media Manager Exception: openMultiMediaIngress" + e.toString());
      }
   }
}
