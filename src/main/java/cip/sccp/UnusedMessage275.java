/*
 * Reads a call id into the inherited field; execute takes no action.
 */
package cip.sccp;

import java.io.IOException;

final class UnusedMessage275 extends SccpMessageHandler
{
   private static final int messageId = 275;

   UnusedMessage275()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      callId = sis.readCallId();
   }

   void execute()
   {
   }
}
