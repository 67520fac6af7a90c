/*
 * Reads one integer and passes it with this handler's message id to the event sink's signalValue.
 */
package cip.sccp;

import java.io.IOException;

final class SignalValueMessage extends SccpMessageHandler
{
   private static final int messageId = 11;

   private int value;

   SignalValueMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      value = sis.readInt();
   }

   void execute()
   {
      getEventSink().signalValue(getMessageId(), value);
   }
}
