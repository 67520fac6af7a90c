package cip.tftp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.DatagramSocket;
import java.nio.file.Files;

/**
 * A TFTP server of Debian's tftpd-hpa (in.tftpd) on 127.0.0.1 and a free port, serving the files
 * of a new temporary directory; the port is also set as device.tftp.port.
 */
public final class TftpServer
{
	public final File root;
	public final int port;
	private final Process process;

	public TftpServer() throws IOException
	{
		root = Files.createTempDirectory("tftp").toFile();
		root.setReadable(true, false);
		root.setExecutable(true, false);
		DatagramSocket probe = new DatagramSocket(0);
		port = probe.getLocalPort();
		probe.close();
		process = new ProcessBuilder("/usr/sbin/in.tftpd", "-L", "-a", "127.0.0.1:" + port, "-s", root.getPath())
			.redirectErrorStream(true).start();
		System.setProperty("device.tftp.port", String.valueOf(port));
		// waits, up to five seconds, until in.tftpd has bound its port on 127.0.0.1
		String bound = " 0100007F:" + Integer.toHexString(0x10000 | port).substring(1).toUpperCase() + " ";
		try
		{
			for (int i = 0; i < 100 && new String(Files.readAllBytes(new File("/proc/net/udp").toPath())).indexOf(bound) < 0; i++)
				Thread.sleep(50);
		}
		catch (InterruptedException e)
		{
		}
	}

	/** Writes a file the server hands out under name, which may hold directories. */
	public File put(String name, byte[] data) throws IOException
	{
		File file = new File(root, name);
		for (File dir = file.getParentFile(); !dir.equals(root); dir = dir.getParentFile())
		{
			dir.mkdirs();
			dir.setReadable(true, false);
			dir.setExecutable(true, false);
		}
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
		file.setReadable(true, false);
		return file;
	}

	public void stop()
	{
		process.destroy();
	}
}
