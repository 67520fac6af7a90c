package app.sys;

import cip.config.ConfigManager$3;

/**
 * Answers the system notifications that modules send through SystemListener. A stop or a
 * configuration update restarts the phone: the properties are saved and the native helper
 * restarts the device.
 */
public final class SystemControl extends Module implements SystemListener, MessageSink2
{
	/**
	 * Message codes of SystemListener.FAMILY that ask for a restart.
	 */
	private static final short CODE_STOP = 1;
	private static final short CODE_CONFIG_UPDATE = 3;

	private SystemListener proxy;

	protected boolean onPreload ()
	{
		proxy = (SystemListener) getManager ().subscribe (this, SystemListener.FAMILY);
		SystemManager.register (SystemListener.class, this);
		return super.onPreload ();
	}

	protected void onUnload ()
	{
		SystemManager.unregister (SystemListener.class);
		super.onUnload ();
	}

	public SysListener getInterface (Class f)
	{
		return f.equals (SystemListener.class) ? proxy : super.getInterface (f);
	}

	public void sinkMessage (SysMessage msg)
	{
		if (msg.getMessageId () == CODE_STOP || msg.getMessageId () == CODE_CONFIG_UPDATE)
		{
			restart ();
		}
	}

	private static void restart ()
	{
		System.out.println ("SystemControl: restarting");
		SystemManager.getPropertyServices ().flushProperties ();
		NativeRestartHelper.onRestart ();
	}

	public void onStart ()
	{
	}

	public void onStop ()
	{
		restart ();
	}

	public void onDial ()
	{
	}

	public void onRing ()
	{
	}

	public void onHangup ()
	{
	}

	public void onConnect ()
	{
	}

	public void onConfigUpdate (ConfigManager$3 config)
	{
		restart ();
	}

	public void onError ()
	{
	}

	public void onIdle ()
	{
	}

	public void onReset ()
	{
	}

	public void onAgentAttached (CallAgentListener agentListener)
	{
	}

	public void onAgentDetached (CallAgentListener agentListener)
	{
	}
}
