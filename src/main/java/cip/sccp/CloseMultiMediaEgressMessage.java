/*
 * Reads channel id, stream id and call reference, in that order and whatever the protocol version,
 * and asks the multimedia manager to close the egress stream. Exceptions are printed and
 * swallowed, so no failure reply is sent from here.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import app.sys.WaitInterruptedException;

import java.io.IOException;

final class CloseMultiMediaEgressMessage extends SccpMessageHandler
{
   private static final int messageId = 310;

   private int channelId;
   private int streamId;

   CloseMultiMediaEgressMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      channelId = sis.readInt();
      streamId = sis.readInt();
      callId = sis.readCallReference();
   }

   void execute()
   {
      try
      {
         getMultiMediaManager().closeMultiMediaEgress(channelId, streamId, callId);
      }
      catch (MediaManagerException me)
      {
         System.out.println("Media Manager Exception!" + me.toString());
      }
      catch (WaitInterruptedException e)
      {
         System.out.println("Media Manager Exception: closeMultiMediaEgress" + e.toString());
      }
   }
}
