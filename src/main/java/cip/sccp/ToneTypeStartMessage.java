/*
 * Maps a key code to a KeyPressEvent and plays that key's tone through the user input manager in
 * the PCM direction, with 100 as the last argument. Codes 0 to 9 give the digit keys, and 14 and
 * 15 give star and pound. Other codes do not set toneType, and execute plays nothing while it is
 * null.
 */
package cip.sccp;

import app.KeyPressEvent;
import cip.mmgr.MediaManagerException;
import cip.mmgr.ToneDirection;
import app.sys.WaitInterruptedException;

import java.io.IOException;

final class ToneTypeStartMessage extends SccpMessageHandler
{
   private static final int messageId = 3;

   private KeyPressEvent toneType;

   ToneTypeStartMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      switch (sis.readInt())
      {
      // Zero here is code 0, whereas StartToneMessage's digit constants put zero at 10.
      case 0:
         toneType = KeyPressEvent.KEY_0;
         break;
      case 1:
         toneType = KeyPressEvent.KEY_1;
         break;
      case 2:
         toneType = KeyPressEvent.KEY_2;
         break;
      case 3:
         toneType = KeyPressEvent.KEY_3;
         break;
      case 4:
         toneType = KeyPressEvent.KEY_4;
         break;
      case 5:
         toneType = KeyPressEvent.KEY_5;
         break;
      case 6:
         toneType = KeyPressEvent.KEY_6;
         break;
      case 7:
         toneType = KeyPressEvent.KEY_7;
         break;
      case 8:
         toneType = KeyPressEvent.KEY_8;
         break;
      case 9:
         toneType = KeyPressEvent.KEY_9;
         break;
      case 14:
         toneType = KeyPressEvent.KEY_STAR;
         break;
      case 15:
         toneType = KeyPressEvent.KEY_POUND;
         break;
      // Other codes leave toneType unchanged.
      default:
         break;
      }
   }

   void execute()
   {
      // The try block is the only statement under this if, so a null toneType skips both the tone
      // and its error handling.
      if (toneType != null)
         try
         {
            getUserInputManager().playTone(toneType, ToneDirection.PCM, 100);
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
