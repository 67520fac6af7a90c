/*
 * Reads an integer value and two variable-length strings into fields of DualTextBase.
 */
package cip.sccp;

import java.io.IOException;

final class UnusedMessage329 extends DualTextBase
{
   private static final int messageId = 329;

   UnusedMessage329()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      value = sis.readInt();
      text = sis.readVariableString();
      secondText = sis.readVariableString();
   }
}
