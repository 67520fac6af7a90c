/*
 * Reads a notification level and asks the call manager to clear notifications at that level.
 */
package cip.sccp;

import java.io.IOException;

final class ClearNotifyMessage extends SccpMessageHandler
{
   private static final int messageId = 289;

   private int level;

   ClearNotifyMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      level = sis.readInt();
      // Levels outside 1 to 5 become 1; for example, 0 or 9 both clear level 1.
      if (1 > level || level > 5)
         level = 1;
   }

   void execute()
   {
      getCallManager().notifyClear(level);
   }
}
