package cip.sccp;

import app.DtmfTone;
import cip.mmgr.MediaManagerException;
import cip.mmgr.ToneDirection;
import app.sys.WaitInterruptedException;

import java.io.IOException;

final class ToneTypeStartMessage extends SccpMessageHandler
{
   private static final int messageId = 3;

   private DtmfTone toneType;

   ToneTypeStartMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      switch (sis.readInt())
      {
      case 0:
         toneType = DtmfTone.DIGIT_0;
         break;
      case 1:
         toneType = DtmfTone.DIGIT_1;
         break;
      case 2:
         toneType = DtmfTone.DIGIT_2;
         break;
      case 3:
         toneType = DtmfTone.DIGIT_3;
         break;
      case 4:
         toneType = DtmfTone.DIGIT_4;
         break;
      case 5:
         toneType = DtmfTone.DIGIT_5;
         break;
      case 6:
         toneType = DtmfTone.DIGIT_6;
         break;
      case 7:
         toneType = DtmfTone.DIGIT_7;
         break;
      case 8:
         toneType = DtmfTone.DIGIT_8;
         break;
      case 9:
         toneType = DtmfTone.DIGIT_9;
         break;
      case 14:
         toneType = DtmfTone.STAR;
         break;
      case 15:
         toneType = DtmfTone.POUND;
         break;
      default:
         break;
      }
   }

   void execute()
   {
      if (toneType != null)
         try
         {
            getTonePlayer().playTone(toneType, ToneDirection.PCM, 100);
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
