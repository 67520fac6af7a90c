/*
 * Reads an integer value and two variable-length strings, in that order, into fields of
 * DisplayTextBase.
 */
package cip.sccp;

import java.io.IOException;

final class RtpStreamInfoMessage extends DisplayTextBase
{
   private static final int messageId = 328;

   RtpStreamInfoMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      value = sis.readInt();
      text = sis.readVariableString();
      secondText = sis.readVariableString();
   }
}
