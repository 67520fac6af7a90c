package cip.sccp;

/**
 * What the call agent the phone is registered with allows: call features in the off-hook state,
 * unicode texts, and whether the caller's id is suppressed.
 */
final class SccpController
{
	static boolean callFeaturesEnabled = false;

	private static boolean unicodeSupported = false;

	private static boolean suppressCallerId = false;

	static boolean isUnicodeSupported()
	{
		return unicodeSupported;
	}

	static void setUnicodeSupported(boolean supported)
	{
		unicodeSupported = supported;
	}

	static void setSuppressCallerId(boolean suppress)
	{
		suppressCallerId = suppress;
	}
}
