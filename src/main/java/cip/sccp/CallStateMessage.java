/*
 * Decodes a call state update and passes it to the call manager. The one exception is an off-hook
 * state while call features are disabled; then the call id goes to sendBuffer on the primary
 * connection instead. Which fields are read depends on the negotiated protocol version: the state
 * code and call id always, a flag from version 3, and a precedence code plus a trailing boolean
 * from version 5.
 */
package cip.sccp;

import cip.callagent.CallState;
import cip.callagent.Precedence;

import java.io.IOException;

final class CallStateMessage extends SccpMessageHandler
{
   private static final int messageId = 273;

   private CallState callState;
   private boolean flagValue;
   private Precedence callType;

   /**
    * These defaults stay in place when the protocol version is too old to carry the flag or the
    * precedence.
    */
   CallStateMessage()
   {
      flagValue = false;
      callType = Precedence.ROUTINE;
   }

   void readFields(SccpInputStream sis) throws IOException
   {


      // Several wire codes share RINGIN, and any code outside 1 to 14 falls back to INACTIVE; for
      // example, 9 gives RINGIN and 20 gives INACTIVE.
      switch (sis.readInt())
      {
      case 1:
         callState = CallState.OFFHOOK;
         break;
      case 2:
         callState = CallState.INACTIVE;
         break;
      case 3:
         callState = CallState.RINGIN;
         break;
      case 4:
         callState = CallState.PROCEEDING;
         break;
      case 5:
         callState = CallState.CONNECTED;
         break;
      case 6:
         callState = CallState.RINGIN;
         break;
      case 7:
         callState = CallState.RINGIN;
         break;
      case 8:
         callState = CallState.REMOTE_HOLD;
         break;
      case 9:
         callState = CallState.RINGIN;
         break;
      case 10:
         callState = CallState.RINGIN;
         break;
      case 11:
         callState = CallState.RINGIN;
         break;
      case 12:
         callState = CallState.LOCAL_HOLD;
         break;
      case 13:
         callState = CallState.REMOTE_IN_USE;
         break;
      case 14:
         callState = CallState.RINGIN;
         break;
      default:
         callState = CallState.INACTIVE;
         break;
      }

      callId = sis.readCallId();

      if (sis.getProtocolVersion() >= 3)
      {
         // The boolean is always read so the stream stays aligned, but it is kept only for
         // REMOTE_IN_USE.
         if (callState == CallState.REMOTE_IN_USE)
            flagValue = sis.readBoolean();
         else
            sis.readBoolean();
         callType = Precedence.ROUTINE;

         if (sis.getProtocolVersion() >= 5)
         {
             // 0 gives FLASH_OVERRIDE, 1 FLASH, 2 OVERRIDE, 3 PRIORITY and 4 ROUTINE; any other
             // code leaves the ROUTINE set just above.
             switch (sis.readInt())
             {
                 case 0: 
                           callType = Precedence.FLASH_OVERRIDE;
                           break;
                case 1:    callType = Precedence.FLASH;
                           break;
                case 2:    callType = Precedence.OVERRIDE;
                           break;
                case 3:    callType = Precedence.PRIORITY;
                           break;
                case 4:    callType = Precedence.ROUTINE;
                           break;
             }
             // This trailing boolean is read only to advance the stream.
             sis.readBoolean();
         }
      }
   }

   void execute()
   {
      // callFeaturesEnabled is a static on SccpController that MediaPropertyListener updates when
      // its property changes.
      if (!SccpController.callFeaturesEnabled && callState == CallState.OFFHOOK)
      {
         getPrimaryConnection().sendBuffer(callId);
      }
      else
      {
         getCallManager().callState(callId, callState, flagValue, callType);
      }
   }
}
