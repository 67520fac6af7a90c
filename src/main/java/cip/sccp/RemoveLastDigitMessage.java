/*
 * Reads a call id and asks the call manager to remove the last digit for that call.
 */
package cip.sccp;

import java.io.IOException;

final class RemoveLastDigitMessage extends SccpMessageHandler
{
   private static final int messageId = 281;

   RemoveLastDigitMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      callId = sis.readCallId();
   }

   void execute()
   {
      getCallManager().removeLastDigit(callId);
   }
}
