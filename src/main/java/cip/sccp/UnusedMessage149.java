/*
 * Reads a value through readIpAddress and one integer into fields; execute takes no action.
 */
package cip.sccp;

import java.io.IOException;

final class UnusedMessage149 extends SccpMessageHandler
{
   private static final int messageId = 149;
   private int value;
   private int flagValue;

   UnusedMessage149()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      value = sis.readIpAddress();
      flagValue = sis.readInt();
   }

   void execute()
   {
   }
}
