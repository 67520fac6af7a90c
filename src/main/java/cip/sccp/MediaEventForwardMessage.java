/*
 * Message with no body whose execute passes its message id to the registration handler's
 * keepAliveAck.
 */
package cip.sccp;

import java.io.IOException;

final class MediaEventForwardMessage extends SccpMessageHandler
{
   private static final int messageId = 256;

   MediaEventForwardMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
   }

   void execute()
   {
      getRegistrationHandler().keepAliveAck(getMessageId());
   }
}
