/*
 * Reads a 16-character title, skips one integer, then reads status, flags, call reference and two
 * variable-length strings into fields of StatsTextBase.
 */
package cip.sccp;

import java.io.IOException;

final class UnusedMessage322 extends StatsTextBase
{
   private static final int messageId = 322;

   UnusedMessage322()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      title = sis.readString(16);
      sis.readInt();
      status = sis.readInt();
      flags = sis.readInt();
      callReference = sis.readInt();
      text = sis.readVariableString();
      secondText = sis.readVariableString();
   }
}
