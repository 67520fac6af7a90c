package cip.sidecar;

import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysListener;
import cip.callagent.CallState;

/**
 * The key expansion modules as a service: the text, state and icon of each of their keys, and the
 * contrast of each module. Keys are numbered on from the phone's own, and modules from 1. The
 * service is reached through a proxy of family TYPE, so the calls run on the module's thread.
 */
public interface b extends SysListener
{
	public static final MessageFamily TYPE = new MessageFamily()
	{
		public short getID()
		{
			return 0x0701;
		}

		public Proxy createProxy(MessageSink2 sink)
		{
			return new SidecarProxy(sink);
		}
	};

	void setText(int position, String text, boolean doubleHigh, boolean reverse, boolean focus);

	void setState(int position, CallState type, int defaultStatusIndex);

	void setIcon(int position, int state);

	void setContrast(int module, int value);

	void contrastUp(int module, int value);

	void contrastDown(int module, int value);

	/**
	 * Each call becomes one message; ints and booleans are boxed, in the order of the arguments.
	 */
	public static final class SidecarProxy extends Proxy implements b
	{
		private static final short SET_TEXT = 1;
		private static final short SET_STATE = 2;
		private static final short SET_ICON = 3;
		private static final short SET_CONTRAST = 4;
		private static final short CONTRAST_UP = 5;
		private static final short CONTRAST_DOWN = 6;

		public SidecarProxy(MessageSink2 sink)
		{
			super(sink);
		}

		public void setText(int position, String text, boolean doubleHigh, boolean reverse, boolean focus)
		{
			getSink().sinkMessage(new ExtendedMessage(TYPE, this, SET_TEXT, new Integer(position), text,
				new Boolean(doubleHigh), new Boolean(reverse), new Boolean(focus)));
		}

		public void setState(int position, CallState type, int defaultStatusIndex)
		{
			getSink().sinkMessage(new ExtendedMessage(TYPE, this, SET_STATE, new Integer(position), type,
				new Integer(defaultStatusIndex)));
		}

		public void setIcon(int position, int state)
		{
			getSink().sinkMessage(new ExtendedMessage(TYPE, this, SET_ICON, new Integer(position), new Integer(state)));
		}

		public void setContrast(int module, int value)
		{
			getSink().sinkMessage(new ExtendedMessage(TYPE, this, SET_CONTRAST, new Integer(module), new Integer(value)));
		}

		public void contrastUp(int module, int value)
		{
			getSink().sinkMessage(new ExtendedMessage(TYPE, this, CONTRAST_UP, new Integer(module), new Integer(value)));
		}

		public void contrastDown(int module, int value)
		{
			getSink().sinkMessage(new ExtendedMessage(TYPE, this, CONTRAST_DOWN, new Integer(module), new Integer(value)));
		}
	}
}
