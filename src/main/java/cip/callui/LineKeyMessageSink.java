/*
 * Forwards line-key system messages to a LineKeyListener, passing the key number from P1 and the
 * KeyAction from P2; messages of other families are dropped.
 */
package cip.callui;

import cip.input.userio.KeyAction;
import cip.input.userio.LineKeyListener;
import app.sys.ExtendedMessage;
import app.sys.MessageSink2;
import app.sys.SysMessage;

public final class LineKeyMessageSink implements MessageSink2 {
	private final LineKeyListener processor;

	public LineKeyMessageSink(LineKeyListener processor) {
		this.processor = processor;
	}

	public void sinkMessage(SysMessage message) {
		try {
			dispatchLineKey(this.processor, message);
		} catch (Exception e) {
			System.out.println(e);
		} finally {
			message.release();
		}
	}

	private static void dispatchLineKey(LineKeyListener processor, SysMessage message) {
		if (message.getFamily().getID() == LineKeyListener.FAMILY.getID()) {
			ExtendedMessage liteMessage = (ExtendedMessage)message;
			processor.processLineKey(((Integer)liteMessage.getP1()).intValue(), (KeyAction)liteMessage.getP2());
		}
	}
}
