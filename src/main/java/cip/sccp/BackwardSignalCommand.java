/*
 * Message with no payload; execute passes only this handler's message id to the event sink as a
 * backward signal.
 */
package cip.sccp;

import java.io.IOException;

final class BackwardSignalCommand extends SccpMessageHandler
{
   private static final int messageId = 14;

   BackwardSignalCommand()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
   }

   void execute()
   {
      getEventSink().backwardSignal(getMessageId());
   }
}
