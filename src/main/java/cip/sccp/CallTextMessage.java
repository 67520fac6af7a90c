/*
 * Reads an integer value, a call id and a variable-length text, in that wire order, into fields of
 * CallTextBase.
 */
package cip.sccp;

import java.io.IOException;

class CallTextMessage extends CallTextBase
{
   private static final int messageId = 325;

   CallTextMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      value = sis.readInt();
      callId = sis.readCallId();
      text = sis.readVariableString();
   }
}
