package cip.sccp;

import java.io.IOException;

/**
 * A line of the button template: its number, name and label, and what its calls show.
 */
final class LineStatMessage extends TripleTextBase
{
   private static final int messageId = 146;

   LineStatMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      callReference = sis.readInt();
      text = sis.readString(24);
      secondText = sis.readString(40);
      thirdText = sis.readString(40);
      value = sis.readInt();
   }
}
