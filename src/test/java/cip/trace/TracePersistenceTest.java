package cip.trace;

import app.sys.SystemManager;
import cip.props.PropertyManager;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Trace channels kept in the device's property table across a restart (a new property manager
 * over the same store): a channel set to persist keeps the setting and its lines, one that is not
 * keeps none, and the table holds the alarm channel.
 */
public class TracePersistenceTest
{
	@After
	public void stop()
	{
		SystemManager.shutdown();
	}

	/** The channel's property as the next start adds it. */
	private static TraceProperty restart(String name) throws Exception
	{
		TraceProperty lines = new TraceProperty(25, name, false);
		new PropertyManager().addProperty(lines, name, false);
		return lines;
	}

	@Test
	public void aPersistedChannelKeepsItsSettingAndLinesAndOthersKeepNone() throws Exception
	{
		File seed = File.createTempFile("seed", ".properties");
		FileWriter out = new FileWriter(seed);
		out.write(new String(Files.readAllBytes(new File(TracePersistenceTest.class.getResource("/resources/phone.defaults").toURI()).toPath()), "ISO-8859-1")
			+ "device.trace.test.kept\t4\tcip.trace.TraceProperty\t\n"
			+ "device.trace.test.dropped\t4\tcip.trace.TraceProperty\t\n");
		out.close();
		File store = File.createTempFile("phone", ".properties");
		store.delete();
		System.setProperty("device.properties.defaults", seed.getPath());
		System.setProperty("device.properties.file", store.getPath());
		SystemManager.setPropertyServices(new PropertyManager());

		Tracer kept = Tracer.getChannel("device.trace.test.kept");
		kept.setPersistent(true);
		assertTrue(restart("device.trace.test.kept").persist);
		kept.setLevel(Level.INFO);
		kept.info("kept line");
		Tracer dropped = Tracer.getChannel("device.trace.test.dropped");
		dropped.setLevel(Level.INFO);
		dropped.info("dropped line");
		SystemManager.getPropertyServices().flushProperties();
		assertTrue(restart("device.trace.test.kept").getValue()[0].endsWith("kept line"));
		assertEquals(0, restart("device.trace.test.dropped").getIndex());
		assertNotNull(restart("device.trace.alarm").getPropertyId());
	}

	/** A channel that does not scroll, as the alarm channel, keeps its first lines in order. */
	@Test
	public void aFullChannelThatDoesNotScrollKeepsItsFirstLinesInOrder()
	{
		TraceProperty lines = new TraceProperty(3, "device.trace.test.first", false);
		lines.setScroll(false);
		String[] logged = { "a", "b", "c", "d", "e" };
		for (int i = 0; i < logged.length; i++)
			lines.setValue(logged[i]);
		assertArrayEquals(new String[] { "a", "b", "c" }, lines.getValue());
	}
}
