/*
 * Reads channel id, stream id, call reference, a command type and exactly nine data words, and
 * passes them to the multimedia manager's miscCommand. Failures are printed only and produce no
 * reply.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import app.sys.WaitInterruptedException;

import java.io.IOException;

final class MiscCommandMessage extends SccpMessageHandler
{
   private static final int messageId = 308;
   private static final int miscCommandType = 4;

   private int channelId;
   private int streamId;
   private int commandType;
   /**
    * Allocated once per handler; each read overwrites all nine slots, and this same array is
    * handed to the manager.
    */
   private int[] commandData = new int[9];

   MiscCommandMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      channelId = sis.readInt();
      streamId = sis.readInt();
      callId = sis.readCallReference();
      commandType = sis.readInt();
      // The count of nine is fixed rather than read from the stream.
      for (int i = 0; i < 9; i++)
      {
         commandData[i] = sis.readInt();
      }
   }

   void execute()
   {
      try
      {
         getMultiMediaManager().miscCommand(channelId, streamId, callId, commandType, commandData);
      }
      catch (MediaManagerException me)
      {
         System.out.println("Media Manager Exception!" + me.toString());
      }
      catch (WaitInterruptedException e)
      {
         System.out.println("Media Manager Exception: miscCommand" + e.toString());
      }
   }
}
