package cip.sccp;

import java.io.IOException;

/**
 * A line of the button template: its number, name and label, and what its calls show.
 */
final class LineStatMessage extends SccpMessageHandler
{
   private static final int messageId = 146;

   private int line;
   private String number;
   private String name;
   private String label;
   private int displayOptions;

   LineStatMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      line = sis.readInt();
      number = sis.readString(24);
      name = sis.readString(40);
      label = sis.readString(40);
      displayOptions = sis.readInt();
   }

   void execute()
   {
      if (getSessionListener() != null)
         getSessionListener().handleRegistration(line, number, name, label, (displayOptions & 1) != 0,
               (displayOptions & 2) != 0, (displayOptions & 4) != 0, (displayOptions & 8) != 0);
   }
}
