package app.sys;

import cip.collections.util.ReferenceCounted;

/**
 * The SysMessage is the base class representing a system message.
 *
 * <p>Each message carries a payload, a message id and the
 * {@link MessageFamily} it belongs to.
 *
 * @see ReferenceCounted
 * @see MessageSink
 */

public abstract class SysMessage extends ReferenceCounted {
	/** message payload */
	public Object payload;

	/**
	 * Default constructor.
	 */

	public SysMessage() {
	}

	/**
	 * Initializes the message with its payload.
	 */

	public SysMessage (final Object payload) {
		super();
		this.payload = payload;
	}

	/**
	 * Returns the payload
	 */

	public final Object getPayload() {
		// Returns the public field itself, so a later assignment to payload shows here. It is null
		// after the default constructor.
		return payload;
	}

	/**
	 * Returns the Message ID.
	 */

	public abstract short getMessageId();

	/**
	 * Returns the Message Family.
	 */

	public abstract MessageFamily getFamily();
}
