package cip.tftp;

import app.sys.SystemThread;
import cip.io.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/**
 * One download: a read request in octet mode (RFC 1350), then each data block acknowledged
 * until a block shorter than 512 bytes ends the file. Lost packets are sent again after a
 * timeout; packets from any other port than the server's first answer are refused.
 */
final class TftpTransfer extends SystemThread
{
	static final int SUCCESS = 0;
	static final int FAILED = 1;
	static final int CANCELLED = 2;

	private static final int OP_RRQ = 1;
	private static final int OP_DATA = 3;
	private static final int OP_ACK = 4;
	private static final int OP_ERROR = 5;
	private static final int ERROR_UNKNOWN_TID = 5;
	private static final int BLOCK_SIZE = 512;
	private static final int TIMEOUT = 1000;
	private static final int RETRIES = 5;

	private final TftpService owner;
	private final String name;
	private final String file;
	private final TftpListener listener;
	private final InetAddress server;
	private final int port;
	private DatagramSocket socket;
	private volatile boolean cancelled = false;

	TftpTransfer(TftpService owner, String name, String file, TftpListener listener, InetAddress server, int port)
	{
		super(owner, "TFTP " + name);
		this.owner = owner;
		this.name = name;
		this.file = file;
		this.listener = listener;
		this.server = server;
		this.port = port;
	}

	boolean matches(String name, String file, TftpListener listener)
	{
		return this.name.equals(name) && this.file.equals(file) && this.listener == listener;
	}

	/**
	 * Also stops a transfer whose thread has not begun to run yet.
	 */
	void cancel()
	{
		cancelled = true;
		shutdown();
	}

	protected void execute()
	{
		int result = fetch();
		if (result != SUCCESS)
			new File(StoragePaths.toPhysicalPath(file)).delete();
		TftpService.trace.info(name + " -> " + file + ": " + result);
		listener.tftpRequest(name, file, result);
	}

	protected void stopWork()
	{
		cancelled = true;
		DatagramSocket s = socket;
		if (s != null)
			s.close();
	}

	protected void cleanup()
	{
		owner.transferEnded(this);
	}

	private int fetch()
	{
		if (server == null || cancelled)
			return cancelled ? CANCELLED : FAILED;
		FileOutputStream out = null;
		try
		{
			socket = new DatagramSocket();
			socket.setSoTimeout(TIMEOUT);
			out = new FileOutputStream(StoragePaths.toPhysicalPath(file));

			byte[] request = new byte[name.length() + 9];
			int len = put16(request, 0, OP_RRQ);
			len = putString(request, len, name);
			len = putString(request, len, "octet");
			DatagramPacket last = new DatagramPacket(request, len, server, port);
			socket.send(last);

			byte[] buf = new byte[BLOCK_SIZE + 4];
			DatagramPacket in = new DatagramPacket(buf, buf.length);
			int serverPort = -1;
			int expected = 1;
			int tries = 0;
			while (true)
			{
				try
				{
					in.setLength(buf.length);
					socket.receive(in);
				}
				catch (SocketTimeoutException e)
				{
					if (cancelled || ++tries > RETRIES)
						return cancelled ? CANCELLED : FAILED;
					socket.send(last);
					continue;
				}
				if (!in.getAddress().equals(server) || in.getLength() < 4)
					continue;
				if (serverPort == -1)
				{
					serverPort = in.getPort();
				}
				else if (in.getPort() != serverPort)
				{
					byte[] error = new byte[BLOCK_SIZE];
					int n = put16(error, 0, OP_ERROR);
					n = put16(error, n, ERROR_UNKNOWN_TID);
					n = putString(error, n, "Unknown transfer ID");
					socket.send(new DatagramPacket(error, n, in.getAddress(), in.getPort()));
					continue;
				}
				int op = get16(buf, 0);
				if (op == OP_ERROR)
				{
					TftpService.trace.warn(name + ": error " + get16(buf, 2) + " "
							+ new String(buf, 4, Math.max(0, in.getLength() - 5), "ISO-8859-1"));
					return FAILED;
				}
				if (op != OP_DATA)
					continue;
				int block = get16(buf, 2);
				if (block == (expected & 0xffff))
				{
					out.write(buf, 4, in.getLength() - 4);
					byte[] ack = new byte[4];
					put16(ack, 0, OP_ACK);
					put16(ack, 2, block);
					last = new DatagramPacket(ack, 4, server, serverPort);
					socket.send(last);
					tries = 0;
					expected++;
					if (in.getLength() - 4 < BLOCK_SIZE)
						return SUCCESS;
				}
				else if (block == ((expected - 1) & 0xffff))
				{
					// our acknowledgement was lost: the server sent the block again
					socket.send(last);
				}
			}
		}
		catch (IOException e)
		{
			if (!cancelled)
				TftpService.trace.warn(name + ": " + e);
			return cancelled ? CANCELLED : FAILED;
		}
		finally
		{
			if (socket != null)
				socket.close();
			try
			{
				if (out != null)
					out.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	private static int put16(byte[] b, int at, int value)
	{
		b[at] = (byte) (value >> 8);
		b[at + 1] = (byte) value;
		return at + 2;
	}

	private static int get16(byte[] b, int at)
	{
		return ((b[at] & 0xff) << 8) | (b[at + 1] & 0xff);
	}

	/**
	 * Writes the text and its terminating zero byte.
	 */
	private static int putString(byte[] b, int at, String text)
	{
		for (int i = 0; i < text.length(); i++)
			b[at++] = (byte) text.charAt(i);
		b[at++] = 0;
		return at;
	}
}
