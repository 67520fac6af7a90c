/*
 * Defines message family 263 for two integer index notifications, changed and selected.
 * IntEventsProxy boxes the index as an Integer and sends one ExtendedMessage per call to its sink,
 * under id 1 or 2.
 */
package cip.callagent;

import app.sys.MessageFamily;
import app.sys.ExtendedMessage;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysListener;

public interface IntEvents extends SysListener
{	MessageFamily FAMILY = new MessageFamily()
 {	public short getID() { return 263; }
	public Proxy createProxy(MessageSink2 s) { return new IntEventsProxy(s); }
};
	void onIndexChanged(int ref);
	void onIndexSelected(int ref);

	final class IntEventsProxy extends Proxy implements IntEvents
	{	private static final short INDEX_CHANGED = 1;
		private static final short INDEX_SELECTED = 2;
	
		public IntEventsProxy(MessageSink2 parent) { super(parent); }

		public void onIndexChanged(final int ref)
		{	getSink().sinkMessage(new ExtendedMessage(FAMILY, this, INDEX_CHANGED, new Integer(ref)));
		}

		public void onIndexSelected(final int ref)
		{	getSink().sinkMessage(new ExtendedMessage(FAMILY, this, INDEX_SELECTED, new Integer(ref)));
		}
	}
}
