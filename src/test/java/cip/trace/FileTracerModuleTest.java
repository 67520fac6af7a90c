package cip.trace;

import app.sys.Module;
import app.sys.SystemManager;
import cip.props.PropertyManager;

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
		Tracer.setListener(null);
	}

	@Test
	public void traceLinesAndAlarmsReachTheTraceFileAndUnloadStopsTheModule() throws Exception
	{
		File store = File.createTempFile("phone", ".properties");
		store.delete();
		System.setProperty("device.properties.file", store.getPath());
		SystemManager.setPropertyServices(new PropertyManager());
		FileTracerModule module = new FileTracerModule();
		assertTrue(SystemManager.start(module, "filetracer", "system"));

		Tracer channel = Tracer.getChannel("device.trace.test.file", 10);
		channel.setLevel(Level.INFO);
		channel.info("reaches the file");
		channel.error("raises an alarm");
		String[] alarms = ((TraceProperty) SystemManager.getPropertyServices().getProperty("device.trace.alarm")).getValue();
		SystemManager.shutdown();

		assertEquals(Module.stateStopped, module.getState());
		String log = new String(Files.readAllBytes(new File(System.getProperty("device.trace.file")).toPath()));
		assertTrue(log, log.indexOf("device.trace.test.file : ") >= 0 && log.indexOf("reaches the file") >= 0);
		assertTrue(log, log.indexOf("alarm : raises an alarm") >= 0);
		assertTrue(java.util.Arrays.asList(alarms).toString(), alarms[0] != null && alarms[0].endsWith("raises an alarm"));
	}
}
