/*
 * Message with no body whose execute takes no action.
 */
package cip.sccp;

import java.io.IOException;

final class UnusedMessage279 extends SccpMessageHandler
{
   private static final int messageId = 279;

   UnusedMessage279()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
   }

   void execute()
   {
   }
}
