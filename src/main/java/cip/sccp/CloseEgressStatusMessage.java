package cip.sccp;

import cip.mmgr.MediaManagerException;
import app.sys.ServiceException;

import java.io.IOException;

final class CloseEgressStatusMessage extends SccpMessageHandler
{
   private static final int messageId = 263;

   private String channelName;
   private int channelId;
   private boolean flag;

   CloseEgressStatusMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      channelName = sis.readString(24);
      channelId = sis.readInt();
      flag = sis.readBoolean();
   }
   
   void execute()
   {
      try
      {
         int codec = getMediaCapabilities().getPreferredCodec();
         if(codec == -1)
            codec = getMediaCapabilities().getDefaultCodec();
         int[] cap = new int[47];
         getMediaCapabilities().getCodecParameters(codec, cap);
         if(cap !=  null)
         getPrimaryConnection().sendConnectionStatistics(channelName, channelId, flag,
                                           cap[2], cap[33], cap[1], cap[34], cap[6], cap[3], cap[15]);
      }
      catch (MediaManagerException me)
      {
         System.out.println("Media Manager Exception!" + me.toString());
      }
      catch (ServiceException e)
      {
         System.out.println("Media Manager Exception: closeEgressChannel" + e.toString());
      }
   }
}
