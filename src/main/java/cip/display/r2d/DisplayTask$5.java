/*
 * Feeds system messages to a MiscListener: a message of the listener's family with id 1 is cast to
 * an ExtendedMessage, and its first parameter is handed over as a KeyAction; other messages are
 * ignored, and exceptions from handling are printed rather than thrown.
 */
package cip.display.r2d;

import app.sys.ExtendedMessage;
import app.sys.MessageSink2;
import app.sys.SysMessage;
import cip.input.userio.KeyAction;
import cip.input.userio.MiscListener;

public final class DisplayTask$5 implements MessageSink2
{
	private final MiscListener listener;
	
	public DisplayTask$5(MiscListener listener)
	{
		this.listener = listener;
	}

	public void sinkMessage(SysMessage message)
	{
		try {
			handle(listener, message);
		} catch (Exception e) {
			System.out.println(e);
		} finally {
			// Released in finally, so the message is released whether it was handled, ignored or
			// threw.
			message.release();
		}
	}
	
	private static void handle(MiscListener listener, SysMessage message)
	{
		if (message.getFamily().getID() == MiscListener.FAMILY.getID())
		{
			ExtendedMessage extendedMessage = (ExtendedMessage) message;
			switch (message.getMessageId())
			{
				case 1:
				{
					KeyAction keyAction = (KeyAction) extendedMessage.getP1();
					
					listener.onKeyAction(keyAction);
				}
			}
		}
	}
}
