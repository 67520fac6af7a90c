/*
 * Message with no body whose execute passes only its message id to the event sink as a forward
 * signal.
 */
package cip.sccp;

import java.io.IOException;

final class ForwardSignalCommand extends SccpMessageHandler
{
   private static final int messageId = 0;

   ForwardSignalCommand()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
   }

   void execute()
   {
      getEventSink().forwardSignal(getMessageId());
   }
}
