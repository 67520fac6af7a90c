package cip.sccp;

import java.io.IOException;

/**
 * A speed dial of the button template: its number and label.
 */
final class SpeedDialStatMessage extends DualTextBase
{
   private static final int messageId = 145;

   SpeedDialStatMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      value = sis.readInt();
      text = sis.readString(24);
      secondText = sis.readString(40);
   }
}
