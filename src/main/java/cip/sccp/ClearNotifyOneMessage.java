/*
 * Message with no body whose execute always asks the call manager to clear notifications at level
 * 1.
 */
package cip.sccp;

import java.io.IOException;

final class ClearNotifyOneMessage extends SccpMessageHandler
{
   private static final int messageId = 277;

   ClearNotifyOneMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
   }

   void execute()
   {
      getCallManager().notifyClear(1);
   }
}
