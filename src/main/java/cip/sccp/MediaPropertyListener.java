/*
 * Listens for property changes and acts on three property names. Media capabilities get payload
 * types set and are sent as a capability list over the primary connection. The call-features flag
 * is copied into a static on SccpController. The caller-id suppression setting is passed to
 * SccpController. Other names, additions and removals are ignored.
 */
package cip.sccp;

import cip.callagent.CallFeaturesProperty;
import cip.mmgr.AudioCapabilities;
import cip.mmgr.MediaCapabilitiesProperty;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;

class MediaPropertyListener implements IPropertyListener
{
   MediaPropertyListener(SccpController mc)
   {
   }

   public void propertyChanged(Property property)
   {
      String propertyName = property.getName();

      if (propertyName.equals("device.settings.mediamanager.capabilities"))
      {
         MediaCapabilitiesProperty cap = (MediaCapabilitiesProperty) property;

         AudioCapabilities audioCap = cap.getAudioCapabilities();
         int[] videoCap = cap.getVideoCapabilities();

         // A missing video capability list is replaced by 387 zeros, so sendCapabilityList always
         // gets an array.
         if(videoCap == null)
            videoCap = new int[387];

         for (int i = 0; i < audioCap.getCodecs().length; i++)
         {
            audioCap.getCodecs()[i].setPayloadType(ChannelMessageHandler.toPayloadType(audioCap.getCodecs()[i].getCodec()));
         }

         // Before a primary connection exists nothing is sent, although the payload types have
         // already been set.
         if (SccpMessageHandler.getPrimaryConnection() != null)
            SccpMessageHandler.getPrimaryConnection().sendCapabilityList(audioCap, videoCap);
      }
      else if (propertyName.equals("device.callagent.callfeaturesenabled"))
      {
         CallFeaturesProperty cfCap = (CallFeaturesProperty) property;

         boolean cfCapSupport = cfCap.getValue();
         // CallStateMessage reads this static to decide how to handle an off-hook state.
         SccpController.callFeaturesEnabled = cfCapSupport;
      }
      else if (propertyName.equals("device.settings.config.vendorconfig.suppresscallerid"))
      {
         BooleanProperty scb = (BooleanProperty)property;
         boolean suppressCallerId = scb.getValue();
         SccpController.setSuppressCallerId(suppressCallerId);
      }
   }

   public void propertyAdded(Property prop)
   {}

   public void propertyRemoved(Property prop)
   {}

}
