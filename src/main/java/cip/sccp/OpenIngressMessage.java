/*
 * Opens an incoming media channel through the streaming manager. When the channel is encrypted
 * under security mode 3, it also marks the call's end-to-end security as encrypted. From protocol
 * version 5 it reads a skipped short, a call reference, an encryption flag and two keys of up to
 * 16 bytes each. The codec argument is computed by ChannelMessageHandler.toCodec from the fields
 * named portNumber and timeout, and a result of 0 skips the message. Errors are printed and no
 * reply is sent.
 */
package cip.sccp;

import cip.callagent.SecurityLevel;
import cip.mmgr.MediaManagerException;
import cip.mmgr.StreamingEncryptionTypes;
import app.sys.WaitInterruptedException;

import java.io.IOException;

final class OpenIngressMessage extends ChannelMessageHandler
{
   private static final int messageId = 138;

   private int channelId;
   private int streamId;
   private int codec;
   private int channelIdTwo;
   private int jitterDelay;
   private int portNumber;
   private int ssrc;
   private boolean secureFlag;
   private short sampleRate;
   private int timeout;
   private int encryptionType = 0;
   private byte[] keyOne = new byte[0];
   private byte[] keyTwo = new byte[0];

   OpenIngressMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      channelId = sis.readInt();
      streamId = sis.readInt();
      // The field named codec holds the value read by readIpAddress and is passed in the address
      // position.
      codec = sis.readIpAddress();
      channelIdTwo = sis.readInt();
      jitterDelay = sis.readInt();
      portNumber = sis.readInt();
      ssrc = sis.readInt();
      secureFlag = sis.readBoolean();
      sampleRate = sis.readShort();
      timeout = sis.readInt();
      if (sis.getProtocolVersion() >= 5)
      {
         // A short before the call reference is read and discarded.
         sis.readShort();
         callId = sis.readCallReference();
         encryptionType = sis.readInt();
         // Every nonzero wire value means encrypted, so 0 gives the plain type and any other value
         // the encrypted type.
         if (encryptionType == 0)
         {
            encryptionType = StreamingEncryptionTypes.NON_ENCRYPTED_MEDIA.encryptionValue;
         }
         else
         {
            encryptionType = StreamingEncryptionTypes.ENCRYPTED_MEDIA.encryptionValue;
         }
         short keyOneLength = sis.readShort();
         short keyTwoLength = sis.readShort();
         byte[] tempKey = sis.readBytes(16);
         byte[] tempKey2 = sis.readBytes(16);
         // Both lengths must fit the 16-byte key fields; otherwise parsing fails with an
         // IOException and no key is copied.
         if (keyOneLength < 0 || keyOneLength > tempKey.length
             || keyTwoLength < 0 || keyTwoLength > tempKey2.length)
         {
            throw new IOException("Key length out of range: " + keyOneLength + ", " + keyTwoLength);
         }
         keyOne = new byte[keyOneLength];
         System.arraycopy(tempKey, 0, keyOne, 0, keyOneLength);
         keyTwo = new byte[keyTwoLength];
         System.arraycopy(tempKey2, 0, keyTwo, 0, keyTwoLength);
      }
   }

   void execute()
   {
      int processNode = ChannelMessageHandler.toCodec(portNumber, timeout);

      if (processNode != 0)
      {
         try
         {
            // Outside security mode 3, encryption type 0 is passed even if the message asked for
            // encryption, and no security change is reported.
            if (getSecurityMode() == 3)
            {
               // Compared with OpenIngressChannelMessage, these positions carry channelIdTwo as
               // the port, jitterDelay as the packet size, secureFlag as the boolean and ssrc as
               // the precedence.
               getStreamingManager().
                   openIngressChannel(channelId, streamId, callId,
                     codec, (short) channelIdTwo, processNode,
                     jitterDelay, secureFlag, ssrc, encryptionType,
                     (short)keyOne.length, (short)keyTwo.length, keyOne, keyTwo);
               if (encryptionType != StreamingEncryptionTypes.NON_ENCRYPTED_MEDIA.encryptionValue)
               {
                  getCallManager().callEndToEndSecurity(callId, SecurityLevel.ENCRYPTED);
               }
            }
            else
            {
               getStreamingManager().
                   openIngressChannel(channelId, streamId, callId,
                     codec, (short) channelIdTwo, processNode,
                     jitterDelay, secureFlag, ssrc, 0,
                     (short)keyOne.length, (short)keyTwo.length, keyOne, keyTwo);
            }
         }
         catch (MediaManagerException me)
         {
            System.out.println("Media Manager Exception!" + me.toString());
         }
         catch (WaitInterruptedException e)
         {
            System.out.println("Media Manager Exception: openIngressChannel" + e.toString());
         }
      }
   }
}
