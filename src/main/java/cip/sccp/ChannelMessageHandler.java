package cip.sccp;

import cip.mmgr.MediaManagerDefinitions;
import cip.mmgr.Pegs;

/**
 * Base of the messages that open and close media channels: the media types a call agent names
 * become the codecs the DSP plays, and their RTP payload types.
 */
abstract class ChannelMessageHandler extends SccpMessageHandler
{
   /**
    * The codec the DSP plays for a media type, 0 for a type it does not play. G.723.1 comes as
    * one type with its bit rate: 1 for 5.3k, 2 for 6.3k.
    */
   static int toCodec(int mediaType, int bitRate)
   {
      switch (mediaType)
      {
      case MediaManagerDefinitions.MEDIA_TYPE_G7231_5P3K:
      case MediaManagerDefinitions.MEDIA_TYPE_G7231_6P3K:
         if (bitRate == 1)
            return MediaManagerDefinitions.MEDIA_TYPE_G7231_5P3K;
         if (bitRate == 2)
            return MediaManagerDefinitions.MEDIA_TYPE_G7231_6P3K;
         return mediaType;
      default:
         return toPayloadType(mediaType) < 0 ? 0 : mediaType;
      }
   }

   /**
    * The RTP payload type of a media type, -1 for one without a static payload type.
    */
   static int toPayloadType(int mediaType)
   {
      switch (mediaType)
      {
      case MediaManagerDefinitions.MEDIA_TYPE_G711ALAW64K:
      case MediaManagerDefinitions.MEDIA_TYPE_G711ALAW56K:
         return Pegs.CODEC_G711_ALAW_PAYLOAD_TYPE;
      case MediaManagerDefinitions.MEDIA_TYPE_G711ULAW64K:
      case MediaManagerDefinitions.MEDIA_TYPE_G711ULAW56K:
         return Pegs.CODEC_G711_MULAW_PAYLOAD_TYPE;
      case MediaManagerDefinitions.MEDIA_TYPE_G7231_5P3K:
      case MediaManagerDefinitions.MEDIA_TYPE_G7231_6P3K:
         return Pegs.CODEC_G723_PAYLOAD_TYPE;
      case MediaManagerDefinitions.MEDIA_TYPE_G729:
      case MediaManagerDefinitions.MEDIA_TYPE_G729ANNEXA:
      case MediaManagerDefinitions.MEDIA_TYPE_G729ANNEXB:
      case MediaManagerDefinitions.MEDIA_TYPE_G729ANNEXAWANNEXB:
         return Pegs.CODEC_G729_PAYLOAD_TYPE;
      case MediaManagerDefinitions.MEDIA_TYPE_GSM_FULL_RATE:
         return Pegs.CODEC_GSM_FR_PAYLOAD_TYPE;
      default:
         return -1;
      }
   }
}
