/*
 * Reads a ringer mode and, from protocol version 4, a sub-mode and a call identifier. It then uses
 * the callback handler to turn the ringer off for mode 1, or to set the ringer to the mode and
 * sub-mode otherwise. Unknown modes and unknown sub-modes both fall back to 1.
 */
package cip.sccp;

import cip.callagent.CallId;

import java.io.IOException;

final class ToneModeMessage extends SccpMessageHandler
{
   private static final int messageId = 133;

   private static final int toneMode1 = 1;
   private static final int toneMode2 = 2;
   private static final int toneMode3 = 3;
   private static final int toneMode4 = 4;
   private static final int toneMode5 = 5;
   private static final int toneMode6 = 6;
   private static final int toneSubMode1 = 1;
   private static final int toneSubMode2 = 2;

   private int toneMode;
   /**
    * Default for versions below 4, which carry no sub-mode.
    */
   private int toneSubMode = toneSubMode1;

   ToneModeMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      // Example: 4 stays 4, while 0 or 7 become 1 and so turn the ringer off.
      switch (sis.readInt())
      {
      case toneMode1:
         toneMode = toneMode1;
         break;
      case toneMode2:
         toneMode = toneMode2;
         break;
      case toneMode3:
         toneMode = toneMode3;
         break;
      case toneMode4:
         toneMode = toneMode4;
         break;
      case toneMode5:
         toneMode = toneMode5;
         break;
      case toneMode6:
         toneMode = toneMode6;
         break;
      default:
         toneMode = toneMode1;
         break;
      }

      if (sis.getProtocolVersion() >= 4)
      {
         switch (sis.readInt())
         {
         case toneSubMode1:
            toneSubMode = toneSubMode1;
            break;
         case toneSubMode2:
            toneSubMode = toneSubMode2;
            break;
         default:
            toneSubMode = toneSubMode1;
            break;
         }

         // Version 5 sends a full call id, while version 4 sends a single integer that is wrapped
         // in a CallId.
         if (sis.getProtocolVersion() >= 5)
         {
            callId = sis.readCallId();
         }
         else
         {
            callId = new CallId(sis.readInt());
         }
      }
   }

   void execute()
   {
      // Only callId.getKind() is passed on.
      if (toneMode == toneMode1)
         getCallbackHandler().ringerOff(callId.getKind());
      else
         getCallbackHandler().setRinger(callId.getKind(), toneMode, toneSubMode);
   }
}
