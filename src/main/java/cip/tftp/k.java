package cip.tftp;

import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.ServiceDescriptor;

// TFTP client service interface; looked up by its class name "cip.tftp.k"
public interface k
	extends ServiceDescriptor
{
	public static final MessageFamily FAMILY = new MessageFamily() {
		public short getID()
		{
			return 0x1200;
		}
		public Proxy createProxy(MessageSink2 sink)
		{
			return new TftpClientProxy(sink);
		}
	};

	/**
	 * Fetches the server's file name into the local file and tells the listener when it ends.
	 */
	public abstract void download(String name, String file, TftpListener listener);

	/**
	 * Stops the transfer started with the same name, file and listener; the listener hears of it
	 * as of a failed transfer.
	 */
	public abstract void cancel(String name, String file, TftpListener listener);

	public final class TftpClientProxy extends Proxy
		implements k
	{

		private static final short DOWNLOAD_TYPE = 1;
		private static final short CANCEL_TYPE = 2;

		public void download(String name, String file, TftpListener listener)
		{
			// Message id 1 is DOWNLOAD_TYPE, handled as case 1 by TftpService.
			getSink().sinkMessage(new ExtendedMessage(FAMILY, this, DOWNLOAD_TYPE, name, file, listener));
		}

		public void cancel(String name, String file, TftpListener listener)
		{
			getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CANCEL_TYPE, name, file, listener));
		}

		public TftpClientProxy(MessageSink2 sink)
		{
			super(sink);
		}
	}

}
