/*
 * Starts the file tracer module on a fresh store, writes an info line and an error through a trace
 * channel, then shuts down and reads the file named by device.trace.file. The error must appear
 * there with an alarm prefix and raise the alarm channel's count by one, and the module must be
 * stopped after shutdown.
 */
package cip.trace;

import app.sys.Module;
import app.sys.SystemManager;
import app.sys.TestPhone;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.*;

public class FileTracerModuleTest
{
	@After
	public void detach()
	{
		// The tracer listener is cleared after each test, so later tests do not write through this
		// module.
		Tracer.setListener(null);
	}

	@Test
	public void traceLinesAndAlarmsReachTheTraceFileAndUnloadStopsTheModule() throws Exception
	{
		TestPhone.newStore();
		FileTracerModule module = new FileTracerModule();
		assertTrue(SystemManager.start(module, "filetracer", "system"));

		Tracer channel = Tracer.getChannel("device.trace.test.file", 10);
		channel.setLevel(Level.INFO);
		channel.info("reaches the file");
		Tracer alarms = Tracer.getChannel("device.trace.alarm");
		int before = alarms.getCount();
		channel.error("raises an alarm");
		int after = alarms.getCount();
		// Shutting down before the file is read also lets the test check that unloading stopped
		// the module.
		SystemManager.shutdown();

		assertEquals(Module.stateStopped, module.getState());
		String log = new String(Files.readAllBytes(new File(System.getProperty("device.trace.file")).toPath()));
		assertTrue(log, log.indexOf("device.trace.test.file : ") >= 0 && log.indexOf("reaches the file") >= 0);
		assertTrue(log, log.indexOf("alarm : raises an alarm") >= 0);
		assertEquals(before + 1, after);
	}
}
