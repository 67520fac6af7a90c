/*
 * Reads an enabled flag, a level and three flag-and-text pairs, each text a fixed 24-character
 * field. All eight values go to the session listener's handleConfigUpdate if a listener is
 * registered; otherwise they are dropped.
 */
package cip.sccp;

import java.io.IOException;

final class SecurityStatusMessage extends SccpMessageHandler
{
   private static final int messageId = 144;

   private boolean enabled;
   private int level;
   private boolean keyFlag;
   private String keyOne;
   private boolean flagTwo;
   private String keyTwo;
   private boolean flagThree;
   private String keyThree;

   SecurityStatusMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      enabled = sis.readBoolean();
      level = sis.readInt();
      keyFlag = sis.readBoolean();
      keyOne = sis.readString(24);
      flagTwo = sis.readBoolean();
      keyTwo = sis.readString(24);
      flagThree = sis.readBoolean();
      keyThree = sis.readString(24);
   }

   void execute()
   {
      if (getSessionListener() != null)
         getSessionListener().handleConfigUpdate(enabled, level, keyFlag, keyOne, flagTwo, keyTwo, flagThree, keyThree);
   }
}
