/*
 * Reads an integer value and a variable-length text into fields of SingleTextBase.
 */
package cip.sccp;

import java.io.IOException;

class UnusedMessage323 extends SingleTextBase
{
   private static final int messageId = 323;

   UnusedMessage323()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      value = sis.readInt();
      text = sis.readVariableString();
   }
}
