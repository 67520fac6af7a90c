/*
 * Maps a wire tone code to a ToneType and plays it through the streaming manager in the PCM
 * direction. Only the silence code and thirteen named tone codes are mapped, and every other code
 * becomes STOP. After the code one integer is skipped, and on protocol version 5 and above a call
 * id is read. Errors are printed.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import cip.mmgr.ToneDirection;
import cip.mmgr.ToneType;
import app.sys.WaitInterruptedException;

import java.io.IOException;

final class StartToneMessage extends ChannelMessageHandler
{
   private static final int messageId = 130;
   /**
    * Wire codes for tones; the switch below maps only some of them.
    */
   private static final int toneSilence = 0;
   private static final int toneDtmf1 = 1;
   private static final int toneDtmf2 = 2;
   private static final int toneDtmf3 = 3;
   private static final int toneDtmf4 = 4;
   private static final int toneDtmf5 = 5;
   private static final int toneDtmf6 = 6;
   private static final int toneDtmf7 = 7;
   private static final int toneDtmf8 = 8;
   private static final int toneDtmf9 = 9;
   /**
    * The digit codes run from 1 to 9, then 10 for zero, then 14 and 15 for star and pound.
    */
   private static final int toneDtmf0 = 10;
   private static final int toneDtmfStar = 14;
   private static final int toneDtmfPound = 15;
   private static final int toneDtmfA = 16;
   private static final int toneDtmfB = 17;
   private static final int toneDtmfC = 18;
   private static final int toneDtmfD = 19;
   private static final int toneInsideDial = 33;
   private static final int toneOutsideDial = 34;
   private static final int toneBusy = 35;
   private static final int toneAlerting = 36;
   private static final int toneReorder = 37;
   private static final int toneRecorderWarning = 38;
   private static final int toneRecorderDetected = 39;
   private static final int toneReverting = 40;
   private static final int toneReceiverOffHook = 41;
   private static final int tonePartialDial = 42;
   private static final int toneNoSuchNumber = 43;
   private static final int toneBusyVerification = 44;
   private static final int toneCallWaiting = 45;
   private static final int toneConfirmation = 46;
   private static final int toneCampOn = 47;
   private static final int toneRecallDial = 48;
   private static final int toneZipZip = 49;
   private static final int toneZip = 50;
   private static final int toneBeepBonk = 51;
   private static final int toneMusic = 52;
   private static final int toneHold = 53;
   private static final int toneMilliwatt = 54;
   private static final int tonePrecedenceRingback = 71;
   private static final int tonePreemption = 72;

   private ToneType toneType;

   StartToneMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      // Example: 35 gives BUSY_TONE, 45 gives CALL_WAITING_TONE, and 43 or 1 both give STOP.
      switch (sis.readInt())
      {
      case toneSilence:
         toneType = ToneType.STOP;
         break;
      case toneInsideDial:
         toneType = ToneType.INSIDE_DIALTONE_TONE;
         break;
      case toneOutsideDial:
         toneType = ToneType.OUTSIDE_DIALTONE_TONE;
         break;
      case toneBusy:
         toneType = ToneType.BUSY_TONE;
         break;
      case toneAlerting:
         toneType = ToneType.ALERTING_TONE;
         break;
      case toneReorder:
         toneType = ToneType.REORDER_TONE;
         break;
      case toneCallWaiting:
         toneType = ToneType.CALL_WAITING_TONE;
         break;
      case toneZipZip:
         toneType = ToneType.ZIP_ZIP_TONE;
         break;
      case toneZip:
         toneType = ToneType.ZIP_TONE;
         break;
      case toneBeepBonk:
         toneType = ToneType.BEEP_BONK_TONE;
         break;
      case toneHold:
         toneType = ToneType.HOLD_TONE;
         break;
      case toneMilliwatt:
         toneType = ToneType.MILLIWATT_TONE;
         break;
      case tonePrecedenceRingback:
         toneType = ToneType.PRECEDENCE_RINGBACK_TONE;
         break;
      case tonePreemption:
         toneType = ToneType.PREEMPTION_TONE;
         break;
      default:
         // Unmapped codes fall back to STOP rather than leaving the previous type.
         toneType = ToneType.STOP;
         break;
      }
      // An integer after the tone code is read only to keep the stream aligned.
      sis.readInt();
      if (sis.getProtocolVersion() >= 5)
      {
         callId = sis.readCallId();
      }
   }

   void execute()
   {
      try
      {
         // A code that mapped to STOP is passed to startTone like any other type.
         getStreamingManager().startTone(toneType, ToneDirection.PCM);
      }
      catch (MediaManagerException me)
      {
         System.out.println("Media Manager Exception!" + me.toString());
      }
      catch (WaitInterruptedException e)
      {
         System.out.println("Media Manager Exception: startTone" + e.toString());
      }
   }
}
