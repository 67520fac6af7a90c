/*
 * Keeps one table from message id to fully qualified handler class name, filled once by the
 * private constructor of the eager singleton. createMessage looks up an id and builds a fresh
 * handler by reflection through its no-argument constructor. Unknown ids and classes that cannot
 * be built both give null. SccpInputStream.readMessage then skips the body and throws
 * SccpReadException.
 */
package cip.sccp;

import java.util.Hashtable;

/**
 * The handler class of each message id a call agent sends, and of the two ids a connection uses
 * for itself: -1 when it opens, -2 when it closes. Each message gets a new handler.
 */
final class MessageFactory
{
	/**
	 * This is created when the class loads, so the table is complete before any lookup.
	 */
	private static final MessageFactory instance = new MessageFactory();

	/**
	 * Phrase 0x7B in a text marks data to be ignored only while this is set.
	 */
	private static boolean ignoreDataEnabled = false;

	/**
	 * The keys are Integer message ids and the values are class name strings. It is written only
	 * while the constructor runs.
	 */
	private final Hashtable handlers = new Hashtable();

	private MessageFactory()
	{
		// Both negative ids are kept for the connection's own close and open handlers.
		register(-2, "ConnectionCloser");
		register(-1, "UnhandledMessage");
		register(0, "ForwardSignalCommand");
		register(3, "ToneTypeStartMessage");
		register(9, "SignalCancelMessage");
		register(10, "ValueRequestMessage");
		register(11, "SignalValueMessage");
		register(14, "BackwardSignalCommand");
		register(18, "ValueClearMessage");
		register(129, "DeviceCapabilitiesMessage");
		register(130, "StartToneMessage");
		register(131, "StartMediaMessage");
		register(133, "ToneModeMessage");
		register(134, "LampMessage");
		register(136, "ToneEnableMessage");
		register(137, "MicrophoneModeMessage");
		register(138, "OpenIngressMessage");
		register(139, "CloseIngressEncryptedMessage");
		register(144, "SecurityStatusMessage");
		register(145, "SpeedDialStatMessage");
		register(146, "LineStatMessage");
		register(148, "ConnectionStatsMessage");
		register(149, "UnusedMessage149");
		register(150, "UnusedMessage150");
		register(151, "SrstListMessage");
		register(152, "ValueStringMessage");
		register(155, "AudioCapabilitiesMessage");
		register(157, "StringNotifyMessage");
		register(159, "ValueSetMessage");
		register(256, "MediaEventForwardMessage");
		register(257, "OpenEgressRelayMessage");
		register(258, "OpenIngressChannelMessage");
		register(259, "CloseEgressMessage");
		register(260, "CloseIngressChannelMessage");
		register(261, "OpenEgressChannelMessage");
		register(262, "CloseEgressChannelMessage");
		register(263, "CloseEgressStatusMessage");
		register(264, "FeatureSetMessage");
		register(265, "SoftKeySetMessage");
		register(272, "FeatureSetSelectMessage");
		register(273, "CallStateMessage");
		register(275, "UnusedMessage275");
		register(277, "ClearNotifyOneMessage");
		register(278, "UnusedMessage278");
		register(279, "UnusedMessage279");
		register(280, "ValueSetOneMessage");
		register(281, "RemoveLastDigitMessage");
		register(282, "MediaEventCancelMessage");
		register(283, "ValueNotifyMessage");
		register(285, "DialedNumberMessage");
		register(286, "RemoteAddressMessage");
		register(289, "ClearNotifyMessage");
		register(304, "CallSelectMessage");
		register(305, "OpenMultiMediaEgressMessage");
		register(306, "OpenMultiMediaIngressMessage");
		register(307, "CloseMultiMediaIngressMessage");
		register(308, "MiscCommandMessage");
		register(309, "FlowControlCommand");
		register(310, "CloseMultiMediaEgressMessage");
		register(319, "SessionSetupMessage");
		register(321, "FlowControlNotifyMessage");
		register(322, "UnusedMessage322");
		register(323, "UnusedMessage323");
		register(324, "UnusedMessage324");
		register(325, "CallTextMessage");
		register(326, "RtpStreamSetupMessage");
		register(327, "UnusedMessage327");
		register(328, "RtpStreamInfoMessage");
		register(329, "UnusedMessage329");
		register(330, "CallInfoMessage");
	}

	static MessageFactory getInstance()
	{
		return instance;
	}

	/**
	 * SccpInputStream checks this flag for each phrase escape. Text holding phrase 0x7B comes back
	 * empty only while the flag is true.
	 */
	static boolean isIgnoreDataEnabled()
	{
		return ignoreDataEnabled;
	}

	private void register(int messageId, String className)
	{
		// The package prefix is added here, so the class named must live in cip.sccp. Registering
		// an id again would replace its earlier name.
		handlers.put(new Integer(messageId), "cip.sccp." + className);
	}

	/**
	 * Returns null for an id without a handler, or whose handler is not part of this build.
	 */
	SccpMessageHandler createMessage(int messageId)
	{
		// A new Integer finds the entry because Hashtable compares keys with equals, not identity.
		String className = (String) handlers.get(new Integer(messageId));
		if (className == null)
		{
			return null;
		}
		try
		{
			// This needs a no-argument constructor reachable from this package. Every call returns
			// a new handler, so no state carries over between messages.
			return (SccpMessageHandler) Class.forName(className).newInstance();
		}
		catch (Exception e)
		{
			// Every failure gives null, whether the class is missing, cannot be built, or is not
			// an SccpMessageHandler.
			return null;
		}
	}
}
