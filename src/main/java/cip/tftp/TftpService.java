package cip.tftp;

import app.sys.ExtendedMessage;
import app.sys.MessageSink2;
import app.sys.Module;
import app.sys.ServiceDescriptor;
import app.sys.SysMessage;
import app.sys.SystemManager;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.trace.Level;
import cip.trace.Tracer;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * The TFTP client, published as the service k. Each download runs on its own TftpTransfer
 * thread and fetches from the TFTP server named by device.settings.network.tftpaddress1, on the
 * port given by the system property device.tftp.port (69 when unset).
 */
public class TftpService extends Module implements k
{
	static final Tracer trace = Tracer.getChannel("device.trace.tftp", 100);
	static
	{
		trace.setEchoToConsole(false);
		trace.setLevel(Level.INFO);
	}

	private static final String SERVER_PROPERTY = "device.settings.network.tftpaddress1";
	private static final int DEFAULT_PORT = 69;

	private k serviceInterface;
	/**
	 * The transfers still running; each removes itself when it ends.
	 */
	private final Vector transfers = new Vector();

	public void download(String name, String file, TftpListener listener)
	{
		InetAddress server = null;
		try
		{
			String address = ((StringProperty) SystemManager.getPropertyServices().getProperty(SERVER_PROPERTY)).getValue();
			server = InetAddress.getByName(address);
		}
		catch (PropertyException e)
		{
			trace.warn("no TFTP server: " + e);
		}
		catch (UnknownHostException e)
		{
			trace.warn("bad TFTP server: " + e.getMessage());
		}
		// A transfer without a server fails at once on its own thread, so the listener always
		// hears of the end away from this queue.
		TftpTransfer transfer = new TftpTransfer(this, name, file, listener, server,
				Integer.getInteger("device.tftp.port", DEFAULT_PORT).intValue());
		transfers.addElement(transfer);
		transfer.start();
	}

	public void cancel(String name, String file, TftpListener listener)
	{
		Object[] current = transfers.toArray();
		for (int i = 0; i < current.length; i++)
		{
			TftpTransfer transfer = (TftpTransfer) current[i];
			if (transfer.matches(name, file, listener))
				transfer.cancel();
		}
	}

	void transferEnded(TftpTransfer transfer)
	{
		transfers.removeElement(transfer);
	}

	protected boolean onPreload()
	{
		boolean flag = super.onPreload();
		if (flag)
		{
			// Calls made through serviceInterface arrive as messages and are passed on to this
			// instance on the module's queue.
			serviceInterface = (k) getManager().subscribe(new MessageSink2() {
				public void sinkMessage(SysMessage msg)
				{
					if (msg.getFamily().getID() == k.FAMILY.getID())
					{
						ExtendedMessage extMsg = (ExtendedMessage) msg;
						switch (msg.getMessageId())
						{
							case 1:
								download((String) extMsg.getP1(), (String) extMsg.getP2(), (TftpListener) extMsg.getP3());
								break;

							case 2:
								cancel((String) extMsg.getP1(), (String) extMsg.getP2(), (TftpListener) extMsg.getP3());
								break;

							default:
								break;
						}
					}
				}
			}, k.FAMILY);
			SystemManager.register(k.class, this);
		}
		return flag;
	}

	protected void onUnload()
	{
		SystemManager.unregister(k.class);
		Object[] current = transfers.toArray();
		for (int i = 0; i < current.length; i++)
		{
			((TftpTransfer) current[i]).cancel();
		}
		super.onUnload();
	}

	public ServiceDescriptor getInterface(Class aClass)
	{
		Object obj;
		// Callers asking for k get the proxy, not this object.
		if (aClass.equals(k.class))
			obj = serviceInterface;
		else
			obj = super.getInterface(aClass);
		return (ServiceDescriptor) obj;
	}
}
