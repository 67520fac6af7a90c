package cip.sccp;

import java.io.IOException;

/**
 * A speed dial of the button template: its number and label.
 */
final class SpeedDialStatMessage extends SccpMessageHandler
{
   private static final int messageId = 145;

   private int index;
   private String number;
   private String label;

   SpeedDialStatMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      index = sis.readInt();
      number = sis.readString(24);
      label = sis.readString(40);
   }

   void execute()
   {
      if (getSessionListener() != null)
         getSessionListener().handleNotice(index, number, label);
   }
}
