/*
 * Message with no body whose execute passes its message id to the event sink's signalCancel.
 */
package cip.sccp;

import java.io.IOException;

final class SignalCancelMessage extends SccpMessageHandler
{
   private static final int messageId = 9; 

   SignalCancelMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
   }

   void execute()
   {
      getEventSink().signalCancel(getMessageId());
   }
}
