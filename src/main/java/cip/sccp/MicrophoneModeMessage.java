/*
 * Reads one boolean and sets the streaming manager's microphone mode to it. Media manager errors
 * and interrupted waits are printed and otherwise ignored.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import app.sys.WaitInterruptedException;

import java.io.IOException;

final class MicrophoneModeMessage extends SccpMessageHandler
{
   private static final int messageId = 137;

   private boolean enabled;

   MicrophoneModeMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      enabled = sis.readBoolean();
   }

   void execute()
   {
      try
      {
         getStreamingManager().setMicrophoneMode(enabled);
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
