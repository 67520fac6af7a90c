package cip.sidecar;

import app.sys.ExtendedMessage;
import app.sys.MessageSink2;
import app.sys.SysMessage;

/**
 * Turns the messages of the sidecar proxy back into calls on the module, on the module's thread.
 * The message ids and the order of the arguments are those b.SidecarProxy sends.
 */
final class SidecarListener implements MessageSink2
{
	private final b sidecar;

	SidecarListener(b sidecar)
	{
		this.sidecar = sidecar;
	}

	/**
	 * Every message is released once, even when the call throws.
	 */
	public void sinkMessage(SysMessage message)
	{
		try
		{
			dispatch(sidecar, message);
		}
		catch (Exception e)
		{
			System.out.println(e);
		}
		finally
		{
			message.release();
		}
	}

	private static void dispatch(b sidecar, SysMessage message)
	{
		// Other families are ignored.
		if (message.getFamily().getID() != b.TYPE.getID())
		{
			return;
		}
		ExtendedMessage m = (ExtendedMessage) message;
		switch (m.getMessageId())
		{
			case 1:
				sidecar.setText(intOf(m.getP1()), (String) m.getP2(), boolOf(m.getP3()), boolOf(m.getP4()),
					boolOf(m.getP5()));
				break;
			case 2:
				sidecar.setState(intOf(m.getP1()), (cip.callagent.CallState) m.getP2(), intOf(m.getP3()));
				break;
			case 3:
				sidecar.setIcon(intOf(m.getP1()), intOf(m.getP2()));
				break;
			case 4:
				sidecar.setContrast(intOf(m.getP1()), intOf(m.getP2()));
				break;
			case 5:
				sidecar.contrastUp(intOf(m.getP1()), intOf(m.getP2()));
				break;
			case 6:
				sidecar.contrastDown(intOf(m.getP1()), intOf(m.getP2()));
				break;
			default:
				break;
		}
	}

	private static int intOf(Object o)
	{
		return ((Integer) o).intValue();
	}

	private static boolean boolOf(Object o)
	{
		return ((Boolean) o).booleanValue();
	}
}
