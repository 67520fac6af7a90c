/*
 * Opens an outgoing media channel and reports the result over the primary connection. readFields
 * takes conference id, pass-through id, packet size, compression type, an echo flag and bit rate.
 * From protocol version 5 it also reads a call reference, an encryption flag and two keys of up to
 * 16 bytes. execute maps compression type and bit rate to a codec and does nothing when the result
 * is 0. It refuses a conference whose active encryption differs, then opens the channel, encrypted
 * only in security mode 3; sendAddress reports 0 with the port, or 1 with port 0.
 */
package cip.sccp;

import cip.callagent.SecurityLevel;
import cip.mmgr.MediaManagerException;
import cip.mmgr.StreamingEncryptionTypes;
import app.sys.WaitInterruptedException;
import cip.trace.Tracer;

import java.io.IOException;

final class OpenEgressChannelMessage extends ChannelMessageHandler
{
   private static final int messageId = 261;

   private int conferenceId;
   private int passThroughId;
   private int packetSize;
   private int compressionType;
   private boolean echoCancel;
   private int bitRate;
   /**
    * Default for versions below 5, where the stream carries no encryption data.
    */
   private int encryptionType = 0;
   /**
    * The keys start empty, so execute can always take their lengths.
    */
   private byte[] keyOne = new byte[0];
   private byte[] keyTwo = new byte[0];
   /**
    * Kept because execute has no stream to ask for the version.
    */
   private int protocolVersion;

   OpenEgressChannelMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      conferenceId = sis.readInt();
      passThroughId = sis.readInt();
      packetSize = sis.readInt();
      compressionType = sis.readInt();
      echoCancel = sis.readBoolean();
      bitRate = sis.readInt();
      protocolVersion = sis.getProtocolVersion();
      if (sis.getProtocolVersion() >= 5)
      {
         callId = sis.readCallReference();
         encryptionType = sis.readInt();
         System.out.println("Encryption type: " + encryptionType);
         // Any nonzero wire value counts as encrypted, so 0 gives the plain type while 1 and 7
         // both give the encrypted type.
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
         // Both key fields always take 16 bytes on the wire; the lengths read above say how many
         // of those bytes are used.
         byte[] tempKey = sis.readBytes(16);
         byte[] tempKey2 = sis.readBytes(16);
         // A length outside 0 to 16 stops parsing with an IOException before any copy. Lengths of
         // 16 and 0, for example, copy one full key and an empty second key.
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
      // A result of 0 means the pair could not be mapped, and then nothing is opened and no reply
      // is sent.
      int codec = ChannelMessageHandler.toCodec(compressionType, bitRate);

      if (codec != 0)
      {
         try
         {
            // a barge into a conference must not mix encrypted and plain streams
            if (protocolVersion >= 5 && conferenceId == getMediaManager().getActiveConferenceId()
                && encryptionType != getMediaManager().getActiveEncryptionType())
            {
               Tracer.alarm("REJECTED ATTEMPT TO BARGE MIXED ENCRYPTION STREAMS ON PARCHE");
               System.out.println("REJECTED ATTEMPT TO BARGE MIXED ENCRYPTION STREAMS ON PARCHE");
               // Status 1 with port 0 reports the refusal before the method returns.
               getPrimaryConnection().sendAddress(1, (short) 0, passThroughId, callId.getValue());
               return;
            }
            // Only security mode 3 passes the encryption type that was read. Other modes force
            // plain media but still pass the key lengths and keys.
            if (getSecurityMode() == 3)
            {
               short port = getStreamingManager().
                   openEgressChannel(conferenceId, passThroughId, callId, codec, packetSize, (short) 0, 0,
                     new int[0], 0, encryptionType, (short) keyOne.length, (short) keyTwo.length, keyOne, keyTwo);
               getPrimaryConnection().sendAddress(0, port, passThroughId, callId.getValue());
               // The call is marked end-to-end encrypted only when the channel was opened with
               // encryption.
               if (encryptionType != StreamingEncryptionTypes.NON_ENCRYPTED_MEDIA.encryptionValue)
               {
                  getCallManager().callEndToEndSecurity(callId, SecurityLevel.ENCRYPTED);
               }
            }
            else
            {
               short port = getStreamingManager().
                   openEgressChannel(conferenceId, passThroughId, callId, codec, packetSize, (short) 0, 0,
                     new int[0], 0, StreamingEncryptionTypes.NON_ENCRYPTED_MEDIA.encryptionValue,
                     (short) keyOne.length, (short) keyTwo.length, keyOne, keyTwo);
               getPrimaryConnection().sendAddress(0, port, passThroughId, callId.getValue());
            }
         }
         catch (MediaManagerException me)
         {
            // The failure reply is sent before the error is printed.
            getPrimaryConnection().sendAddress(1, (short) 0, passThroughId, callId.getValue());
            System.out.println("Media Manager Exception!" + me.toString());
         }
         catch (WaitInterruptedException e)
         {
            // An interrupted wait sends no reply at all.
            System.out.println("Media Manager Exception: openEgressChannel" + e.toString());
         }
      }
   }
}
