/*
 * Handles a message with no body by reading the device's media capabilities property and giving
 * each audio codec a payload type derived from its codec value through
 * ChannelMessageHandler.toPayloadType. The updated audio capabilities are then sent over the
 * primary connection. If the property lookup fails, the error is printed and nothing is sent.
 */
package cip.sccp;

import cip.mmgr.AudioCapabilities;
import cip.mmgr.MediaCapabilitiesProperty;
import cip.props.PropertyException;
import app.sys.SystemManager;

import java.io.IOException;

final class AudioCapabilitiesMessage extends ChannelMessageHandler
{
   private static final int messageId = 155;

   AudioCapabilitiesMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
   }

   void execute()
   {
      try
      {
         MediaCapabilitiesProperty cap =
             (MediaCapabilitiesProperty) SystemManager.getPropertyServices().getProperty("device.settings.mediamanager.capabilities");

         AudioCapabilities audioCap = cap.getAudioCapabilities();

         for (int i = 0; i < audioCap.getCodecs().length; i++)
         {
            audioCap.getCodecs()[i].setPayloadType(ChannelMessageHandler.toPayloadType(audioCap.getCodecs()[i].getCodec()));
         }

         // Sent only after the loop above has set a payload type on every codec.
         SccpMessageHandler.getPrimaryConnection().sendCapabilities(audioCap);
      }
      catch (PropertyException pe)
      {
         System.out.println(pe.getMessage());
      }
   }
}
