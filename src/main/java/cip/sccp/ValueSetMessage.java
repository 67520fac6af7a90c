/*
 * Reads one integer and passes it with this handler's message id to the registration handler's
 * reset.
 */
package cip.sccp;

import java.io.IOException;

final class ValueSetMessage extends SccpMessageHandler
{
   private static final int messageId = 159;

   private int value;

   ValueSetMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      value = sis.readInt();
   }

   void execute()
   {
      getRegistrationHandler().reset(getMessageId(), value);
   }
}
