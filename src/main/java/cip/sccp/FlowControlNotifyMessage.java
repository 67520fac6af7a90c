/*
 * Reads stream id, channel id and two flow values, and passes them in the same order to the
 * multimedia manager's flowControlNotify. Unlike FlowControlCommand, the stream id comes first on
 * the wire and no call reference is read. Errors are printed and not rethrown.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import app.sys.WaitInterruptedException;

import java.io.IOException;

final class FlowControlNotifyMessage extends SccpMessageHandler
{
   private static final int messageId = 321;

   private int streamId;
   private int channelId;
   private int flowValueOne;
   private int flowValueTwo;

   FlowControlNotifyMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      streamId = sis.readInt();
      channelId = sis.readInt();
      flowValueOne = sis.readInt();
      flowValueTwo = sis.readInt();
   }

   void execute()
   {
      try
      {
         getMultiMediaManager().flowControlNotify(streamId, channelId, flowValueOne, flowValueTwo);
      }
      catch (MediaManagerException mme)
      {
         System.out.println("Media Manager Exception: FlowControlNotifyMessage " + mme.toString());
      }
      catch (WaitInterruptedException se)
      {
         System.out.println("Media Manager Exception: FlowControlNotifyMessage " + se.toString());
      }
   }
}
