/*
 * Reads a stimulus, its instance and a lamp mode. Only stimulus 15 is acted on; it is passed to
 * the call agent as 1 for a lit lamp or 0 for an unlit one.
 */
package cip.sccp;

import java.io.IOException;

final class LampMessage extends SccpMessageHandler
{
   private static final int messageId = 134;
   /**
    * Only lampOff is ever compared against, so the other modes are not told apart.
    */
   private static final int lampOff = 1;
   private static final int lampOn = 2;
   private static final int lampWink = 3;
   private static final int lampFlash = 4;
   private static final int lampBlink = 5;

   private int stimulus;
   private int stimulusInstance;
   private boolean lampLit;

   LampMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      stimulus = sis.readInt();
      stimulusInstance = sis.readInt();
      // Every mode except lampOff, including unknown codes such as 9, counts as lit.
      lampLit = sis.readInt() != lampOff;
   }

   void execute()
   {
      // only stimulus 15 is passed on, as a line message notification
      if (stimulus == 15)
         getCallAgent().lineMessageNotify(stimulusInstance, lampLit ? 1 : 0);
   }
}
