/*
 * Parses the device id, a six-character name and a protocol version, which execute passes to
 * registerAck on the registration handler. When the requested version is 4 or higher, a capability
 * word follows that configures the input stream and the call agent. The low byte of that word sets
 * the stream's protocol version, capped at 6. At version 4 or below it also clears the forward
 * property.
 */
package cip.sccp;

import cip.callagent.ForwardProperty;
import cip.props.PropertyException;
import app.sys.SystemManager;

import java.io.IOException;

final class DeviceCapabilitiesMessage extends SccpMessageHandler
{
   private static final int messageId = 129;
   private static final int nameLength = 6;
   private static final int mediaMask = 0xFF;

   private int deviceId;
   private String deviceName;
   private int protocolVersion;

   DeviceCapabilitiesMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      deviceId = sis.readInt();
      deviceName = sis.readString(nameLength);
      // A short between the name and the version is skipped.
      sis.readShort();
      protocolVersion = sis.readInt();
      if (4 <= sis.getRequestedVersion())
      {
         int mediaFormats = sis.readInt();
         // The low eight bits give the version. Bit 31 turns on extended mode, and bit 24 turns on
         // Unicode support.
         int mediaBuffer = mediaFormats & mediaMask;

         sis.setExtendedMode((mediaFormats & 0x80000000) != 0);
         SccpController.setUnicodeSupported((mediaFormats & 0x1000000) != 0);
         // The stream switches to Unicode here, before any later string is read.
         sis.setUnicode(SccpController.isUnicodeSupported());
         getCallAgent().supportsUnicode(SccpController.isUnicodeSupported());

         // Values above 6 are capped at 6: 9 gives 6, 5 stays 5 and 6 stays 6.
         if (6 != mediaBuffer)
            sis.setProtocolVersion((mediaBuffer > 6) ? 6 : mediaBuffer);
         else
            sis.setProtocolVersion(mediaBuffer);

         getCallAgent().remoteInUseBusy(mediaBuffer <= 4);
         getCallAgent().supportsAbbreviatedDial(mediaBuffer > 4);

         // At version 4 or below, every setting in the forward property created for index 1 is
         // cleared; a lookup failure is only printed.
         if (mediaBuffer <= 4)
         {
            try
            {
               ForwardProperty Property = (ForwardProperty) SystemManager.getPropertyServices().getProperty(ForwardProperty.createPropertyName(1));
               Property.clearAll();
            }
            catch (PropertyException e)
            {
               System.out.println(e.getMessage());
            }
         }
      }
   }

   void execute()
   {
      getRegistrationHandler().registerAck(getMessageId(), deviceId, protocolVersion, deviceName);
   }
}
