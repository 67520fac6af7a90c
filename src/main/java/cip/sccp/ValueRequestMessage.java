/*
 * Reads one integer and passes it with this handler's message id to the event sink's valueRequest.
 */
package cip.sccp;

import java.io.IOException;

final class ValueRequestMessage extends SccpMessageHandler
{
   private static final int messageId = 10;

   private int value;

   ValueRequestMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      value = sis.readInt();
   }

   void execute()
   {
      getEventSink().valueRequest(getMessageId(), value);
   }
}
