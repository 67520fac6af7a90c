/*
 * Reads channel and stream ids, a codec, a call id, an address pair, media flags and a fixed
 * 15-word parameter table. It then asks the multimedia manager to open an egress stream. Two
 * callbacks built on the primary connection go with the request: an OpenChannelAckAdapter for the
 * call and a VideoCommandBridge. Failures are printed only.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import app.sys.WaitInterruptedException;

import java.io.IOException;

final class OpenMultiMediaEgressMessage extends SccpMessageHandler
{
   private static final int messageId = 305;

   private int channelId;
   private int streamId;
   private int codec;
   private int[] addressPair = new int[2];
   private int mediaFlags;
   /**
    * Held per handler; the fixed loop below overwrites all 15 entries on each read.
    */
   private int[] parameterTable = new int[15];

   OpenMultiMediaEgressMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      channelId = sis.readInt();
      streamId = sis.readInt();
      codec = sis.readInt();
      // This message carries a full call id, whereas the ingress variant reads a call reference.
      callId = sis.readCallId();
      addressPair[0] = sis.readInt();
      addressPair[1] = sis.readInt();
      mediaFlags = sis.readInt();

      for (int i = 0; i < 15; i++)
      {
         parameterTable[i] = sis.readInt();
      }
   }

   void execute()
   {
      try
      {
         // callId.getKind() is passed separately, in addition to callId itself.
         getMultiMediaManager().openMultiMediaEgress(channelId, streamId, codec, callId.getKind(), addressPair, mediaFlags, 
                                  parameterTable, callId, new OpenChannelAckAdapter(callId, getPrimaryConnection()), 
                                  new VideoCommandBridge(getPrimaryConnection()));
      }
      catch (MediaManagerException mme)
      {
         System.out.println("Media Manager Exception!" + mme.toString());
      }
      catch (WaitInterruptedException se)
      {
         System.out.println("Media Manager Exception: openMultiMediaEgress" + se.toString());
      }
   }
}
