/*
 * Reads timeout, line instance, call reference and a variable-length prompt, in that order, into
 * fields of DisplayPromptBase.
 */
package cip.sccp;

import java.io.IOException;

final class RtpStreamSetupMessage extends DisplayPromptBase
{
   private static final int messageId = 326;

   RtpStreamSetupMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      timeout = sis.readInt();
      lineInstance = sis.readInt();
      callReference = sis.readInt();
      promptText = sis.readVariableString();
   }
}
