/*
 * Reads one integer and passes it with this handler's message id to the registration handler's
 * unregisterAck.
 */
package cip.sccp;

import java.io.IOException;

final class ValueSetOneMessage extends SccpMessageHandler
{
   private static final int messageId = 280;

   private int value;

   ValueSetOneMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      value = sis.readInt();
   }

   void execute()
   {
      getRegistrationHandler().unregisterAck(getMessageId(), value);
   }
}
