/*
 * Reads channel id, stream id, call reference and a flow value, and passes all four to the
 * multimedia manager's flowControl. Exceptions are printed and otherwise ignored.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import app.sys.WaitInterruptedException;

import java.io.IOException;

final class FlowControlCommand extends SccpMessageHandler
{
   private static final int messageId = 309;

   private int streamId;
   private int channelId;
   private int flowValue;

   FlowControlCommand()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      // The channel id comes before the stream id on the wire, the reverse of the field
      // declarations.
      channelId = sis.readInt();
      streamId = sis.readInt();
      callId = sis.readCallReference();
      flowValue = sis.readInt();
   }

   void execute()
   {

      try
      {
         getMultiMediaManager().flowControl(channelId, streamId, callId, flowValue);
      }

      catch (MediaManagerException me)
      {
         System.out.println("Media Manager Exception!" + me.toString());
      }
      catch (WaitInterruptedException e)
      {
         System.out.println("Media Manager Exception: FlowControlCommandMessage" + e.toString());
      }
   }
}
