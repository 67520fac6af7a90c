/*
 * Reads a value through readIpAddress and one integer into fields; execute takes no action.
 */
package cip.sccp;

import java.io.IOException;

final class UnusedMessage150 extends ChannelMessageHandler
{
   private static final int messageId = 150;
   private int value;
   private int flagValue;

   UnusedMessage150()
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
