/*
 * Reads one integer into a field; execute takes no action.
 */
package cip.sccp;

import java.io.IOException;

final class UnusedMessage278 extends SccpMessageHandler
{
   private static final int messageId = 278;

   private int value;

   UnusedMessage278()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      value = sis.readInt();
   }

   void execute()
   {
   }
}
