/*
 * Reads channel id, stream id and call reference, in that order and whatever the protocol version,
 * and asks the multimedia manager to close the ingress stream. Errors are only printed.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import app.sys.WaitInterruptedException;

import java.io.IOException;

final class CloseMultiMediaIngressMessage extends SccpMessageHandler
{
   private static final int messageId = 307;

   private int streamId;
   private int channelId;

   CloseMultiMediaIngressMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      // The fields are declared stream first but read channel first; the read order is what
      // matches the wire.
      channelId = sis.readInt();
      streamId = sis.readInt();
      callId = sis.readCallReference();
   }

   void execute()
   {
      try
      {
         getMultiMediaManager().closeMultiMediaIngress(channelId, streamId, callId);
      }
      catch (MediaManagerException me)
      {
         System.out.println("Media Manager Exception!" + me.toString());
      }
      catch (WaitInterruptedException e)
      {
         System.out.println("Media Manager Exception: closeMultiMediaIngress" + e.toString());
      }
   }
}
