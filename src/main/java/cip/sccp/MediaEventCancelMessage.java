/*
 * Message with no body whose execute passes its message id to the registration handler's
 * registerTokenAck.
 */
package cip.sccp;

import java.io.IOException;

final class MediaEventCancelMessage extends SccpMessageHandler
{
   private static final int messageId = 282;

   MediaEventCancelMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
   }

   void execute()
   {
      getRegistrationHandler().registerTokenAck(getMessageId());
   }
}
