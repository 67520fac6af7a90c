/*
 * Reads a 16-character text field and passes it with this handler's message id to the registration
 * handler's version method.
 */
package cip.sccp;

import java.io.IOException;

final class ValueStringMessage extends SccpMessageHandler
{
   private static final int messageId = 152;
   private static final int maxLength = 16;

   private String text;

   ValueStringMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      text = sis.readString(maxLength);
   }

   void execute()
   {
      getRegistrationHandler().version(getMessageId(), text);
   }
}
