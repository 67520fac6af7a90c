/*
 * Reads call reference, an integer value and three variable-length strings, in wire order, into
 * fields of TripleTextBase.
 */
package cip.sccp;

import java.io.IOException;

final class UnusedMessage327 extends TripleTextBase
{
   private static final int messageId = 327;

   UnusedMessage327()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      callReference = sis.readInt();
      value = sis.readInt();
      text = sis.readVariableString();
      secondText = sis.readVariableString();
      thirdText = sis.readVariableString();
   }
}
