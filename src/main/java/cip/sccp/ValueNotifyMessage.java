/*
 * Reads one integer and passes it with this handler's message id to the registration handler's
 * registerTokenReject.
 */
package cip.sccp;

import java.io.IOException;

final class ValueNotifyMessage extends SccpMessageHandler
{
   private static final int messageId = 283;

   private int value;

   ValueNotifyMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      value = sis.readInt();
   }

   void execute()
   {
      getRegistrationHandler().registerTokenReject(getMessageId(), value);
   }
}
