package cip.tftp;

import app.sys.SystemManager;
import app.sys.TestPhone;
import app.sys.TimerManager;
import cip.io.StoragePaths;
import cip.props.StringProperty;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Downloads through the k service from in.tftpd on 127.0.0.1.
 */
public class TftpServiceTest
{
	private static TftpServer server;

	@BeforeClass
	public static void boot() throws Exception
	{
		// The server is created first, so device.tftp.port is already set when the service starts.
		server = new TftpServer();
		TestPhone.newStore();
		SystemManager.start(new TimerManager(), "TimerManager", "system");
		SystemManager.getPropertyServices().addProperty(new StringProperty("127.0.0.1"), "device.settings.network.tftpaddress1");
		SystemManager.start(new TftpService(), "tftp", "system");
	}

	@AfterClass
	public static void stop()
	{
		// The phone's modules are shut down before the server process is destroyed.
		SystemManager.shutdown();
		server.stop();
	}

	/** Remembers the one call it gets. */
	static class Result implements TftpListener
	{
		String name, file;
		/**
		 * Stays -1 if no call arrives, which fails both the success check and the failure check.
		 */
		int result = -1;

		public synchronized void tftpRequest(String name, String file, int result)
		{
			this.name = name;
			this.file = file;
			this.result = result;
			notifyAll();
		}

		synchronized int await() throws InterruptedException
		{
			// Waits up to 15 seconds in 100 ms slices until a name has been set; the notifyAll in
			// tftpRequest ends a slice early.
			long end = System.currentTimeMillis() + 15000;
			while (name == null && System.currentTimeMillis() < end)
				wait(100);
			return result;
		}
	}

	private static k client()
	{
		return (k) SystemManager.getService(k.class).getInterface(k.class);
	}

	@Test
	public void downloadFetchesTheWholeFileOverSeveralBlocks() throws Exception
	{
		// 1300 bytes: two full blocks and a short last one
		byte[] data = new byte[1300];
		// 1300 bytes is 512 + 512 + 276; the pattern i * 7 cut to a byte makes a block placed
		// wrongly change the content.
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i * 7);
		server.put("dir/file.bin", data);
		String local = StoragePaths.SCRATCHPAD_PREFIX + "tftptest.bin";
		Result result = new Result();
		client().download("dir/file.bin", local, result);
		// 0 means the download succeeded; the names reported must be the ones asked for.
		assertEquals(0, result.await());
		assertEquals("dir/file.bin", result.name);
		assertEquals(local, result.file);
		assertTrue(Arrays.equals(data, Files.readAllBytes(new File(StoragePaths.toPhysicalPath(local)).toPath())));
	}

	@Test
	public void aMissingFileFailsAndLeavesNoLocalFile() throws Exception
	{
		String local = StoragePaths.SCRATCHPAD_PREFIX + "tftpmissing.bin";
		Result result = new Result();
		client().download("no/such.file", local, result);
		// A missing remote file gives a positive code, and no local file is left behind.
		assertTrue(result.await() > 0);
		assertFalse(new File(StoragePaths.toPhysicalPath(local)).exists());
	}
}
