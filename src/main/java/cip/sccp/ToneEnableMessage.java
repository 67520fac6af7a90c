/*
 * Reads an integer and turns the streaming manager's speaker mode on only when it equals 1. Any
 * other value, such as 0 or 2, turns it off. Errors are printed.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import app.sys.WaitInterruptedException;

import java.io.IOException;

final class ToneEnableMessage extends SccpMessageHandler
{
   private static final int messageId = 136;

   private boolean enabled;

   ToneEnableMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      enabled = (sis.readInt() == 1);
   }

   void execute()
   {
      try
      {
         getStreamingManager().setSpeakerMode(enabled);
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
