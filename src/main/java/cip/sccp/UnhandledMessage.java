/*
 * Fallback handler with no body whose execute reports its message id to the registration handler's
 * unhandledMessage.
 */
package cip.sccp;

import java.io.IOException;

class UnhandledMessage extends SccpMessageHandler
{
   private static final int messageId = -1;

   UnhandledMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
   }

   void execute()
   {
      getRegistrationHandler().unhandledMessage(getMessageId());
   }
}
