/*
 * Reads a 32-character text field and reports it, with this handler's message id, to the
 * registration handler's registerReject.
 */
package cip.sccp;

import java.io.IOException;

final class StringNotifyMessage extends SccpMessageHandler
{
   private static final int messageId = 157;
   private static final int maxLength = 32;

   private String text;

   StringNotifyMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      text = sis.readString(maxLength);
   }

   void execute()
   {
      getRegistrationHandler().registerReject(getMessageId(), text);
   }
}
