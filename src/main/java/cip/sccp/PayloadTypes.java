/*
 * Converts the RTP payload type constants of Pegs into the matching MediaManagerDefinitions media
 * types, through one stateless static method.
 */
package cip.sccp;

import cip.mmgr.MediaManagerDefinitions;
import cip.mmgr.Pegs;

/**
 * The media type a call agent names for each RTP payload type the DSP plays.
 */
final class PayloadTypes
{
	/**
	 * The private constructor leaves only the static method to use.
	 */
	private PayloadTypes()
	{
	}

	static int toSccpValue(int payloadType)
	{
		switch (payloadType)
		{
		case Pegs.CODEC_G711_MULAW_PAYLOAD_TYPE:
			return MediaManagerDefinitions.MEDIA_TYPE_G711ULAW64K;
		case Pegs.CODEC_G711_ALAW_PAYLOAD_TYPE:
			return MediaManagerDefinitions.MEDIA_TYPE_G711ALAW64K;
		case Pegs.CODEC_G723_PAYLOAD_TYPE:
			return MediaManagerDefinitions.MEDIA_TYPE_G7231_6P3K;
		case Pegs.CODEC_G729_PAYLOAD_TYPE:
			return MediaManagerDefinitions.MEDIA_TYPE_G729ANNEXA;
		case Pegs.CODEC_GSM_FR_PAYLOAD_TYPE:
			return MediaManagerDefinitions.MEDIA_TYPE_GSM_FULL_RATE;
		// Any payload type without its own case maps to the nonstandard media type rather than
		// failing.
		default:
			return MediaManagerDefinitions.MEDIA_TYPE_NONSTANDARD;
		}
	}
}
