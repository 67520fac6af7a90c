/*
 * Reads call reference, an integer value and a variable-length text, in that order, into fields of
 * ReferenceTextBase.
 */
package cip.sccp;

import java.io.IOException;

final class UnusedMessage324 extends ReferenceTextBase
{
   private static final int messageId = 324;

   UnusedMessage324()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      callReference = sis.readInt();
      value = sis.readInt();
      text = sis.readVariableString();
   }
}
