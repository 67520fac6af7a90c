/*
 * Reads a 24-character dialed number followed by a call id and reports the number for that call to
 * the call manager.
 */
package cip.sccp;

import java.io.IOException;

final class DialedNumberMessage extends SccpMessageHandler
{
   private static final int messageId = 285;

   private String number;

   DialedNumberMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      number = sis.readString(24);
      callId = sis.readCallId();
   }

   void execute()
   {
      getCallManager().callDialedNumber(callId, number);
   }
}
