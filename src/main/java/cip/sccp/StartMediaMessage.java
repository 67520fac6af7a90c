/*
 * Reads a call id only on protocol version 5 and above, then asks the streaming manager to stop
 * the current tone. Errors and interrupted waits are printed and otherwise ignored.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import app.sys.WaitInterruptedException;

import java.io.IOException;

final class StartMediaMessage extends SccpMessageHandler
{
   private static final int messageId = 131;

   StartMediaMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      // Older versions send an empty body, so callId is not read from them.
      if (sis.getProtocolVersion() >= 5)
      {
         callId = sis.readCallId();
      }
   }

   void execute()
   {
      try
      {
         getStreamingManager().stopTone();
      }
      catch (MediaManagerException me)
      {
         System.out.println("Media Manager Exception!" + me.toString());
      }
      catch (WaitInterruptedException e)
      {
         System.out.println("Media Manager Exception: startTone" + e.toString());
      }
   }
}
