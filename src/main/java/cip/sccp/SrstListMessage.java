/*
 * Reads mode, entry count and flags, then one id byte and one type byte per entry into
 * ButtonDefinition objects. These go to the session listener's handleButtonTemplate if a listener
 * is registered.
 */
package cip.sccp;

import java.io.IOException;

final class SrstListMessage extends SccpMessageHandler
{
   private static final int messageId = 151;

   private int mode;
   private int entryCount;
   private int flags;
   private ButtonDefinition[] entries;

   SrstListMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      mode = sis.readInt();
      entryCount = sis.readInt();
      flags = sis.readInt();

      // entryCount from the stream sizes the array; a count of zero reads no entries.
      entries = new ButtonDefinition[entryCount];
      for (int i = 0; i < entryCount; i++ )
      {
         final byte idByte = sis.readByte();
         final byte typeByte = sis.readByte();

         entries[i] = new ButtonDefinition((int) idByte, typeByte);
      }
   }

   void execute()
   {
      if (getSessionListener() != null)
         getSessionListener().handleButtonTemplate(mode, flags, entries);
   }
}
