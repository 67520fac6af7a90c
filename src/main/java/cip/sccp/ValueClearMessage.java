/*
 * Message with no body whose execute passes its message id to the event sink's valueClear.
 */
package cip.sccp;

import java.io.IOException;

final class ValueClearMessage extends SccpMessageHandler
{
   private static final int messageId = 18;

   ValueClearMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
   }

   void execute()
   {
      getEventSink().valueClear(getMessageId());
   }
}
