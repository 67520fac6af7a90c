/*
 * Boots HTTP once with the device and localization manifests plus the TFTP and localization
 * services, then requests Serviceability pages. With no parameter the device information page is
 * returned; adapter picks an HTML page by property name and adapterX an XML rendering. Log pages
 * are checked by first writing a line to a trace channel and then finding that line in the
 * response.
 */
package cip.srvlt;

import app.sys.SystemManager;
import app.sys.TestPhone;
import cip.l10n.LocalizationManager;
import cip.props.ManifestParser;
import cip.tftp.TftpService;
import cip.trace.Level;
import cip.trace.Tracer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The Serviceability page asked for over HTTP, as HTML with adapter and as XML with adapterX:
 * device information, network configuration and the logs.
 */
public class ServiceabilityServletTest
{
	@BeforeClass
	public static void boot() throws Exception
	{
		TestPhone.bootHttp();
		new ManifestParser("device.xml", false);
		new ManifestParser("l10n.xml", false);
		SystemManager.start(new TftpService(), "tftp", "system");
		SystemManager.start(new LocalizationManager(), "l10n", "system");
	}

	@AfterClass
	public static void stop()
	{
		SystemManager.shutdown();
	}

	private static String[] get(String path) throws Exception
	{
		return TestPhone.http(path, null);
	}

	@Test
	public void htmlShowsDeviceInformationConfigurationAndLogs() throws Exception
	{
		String[] device = get("/CGI/Java/Serviceability");
		assertEquals("200", device[0]);
		assertTrue(device[1], device[1].indexOf("Device Information") >= 0);
		// The host name row shows the hostname property, localhost in this boot.
		assertTrue(device[1], device[1].indexOf("<TR><TD><B> Host Name</B></TD><td width=20></TD><TD><B>localhost</B></TD></TR>") >= 0);

		String[] config = get("/CGI/Java/Serviceability?adapter=device.statistics.configuration");
		assertEquals("200", config[0]);
		// The server address cell is followed by two spaces, which must match exactly.
		assertTrue(config[1], config[1].indexOf("<TR><TD><B> Call Control Server 1</B></TD><td width=20></TD><TD><B>127.0.0.1  </B></TD></TR>") >= 0);

		String[] messages = get("/CGI/Java/Serviceability?adapter=device.status.messages");
		assertEquals("200", messages[0]);
		assertTrue(messages[1], messages[1].indexOf("Status Messages") >= 0);

		// a log page shows the lines of the trace property its adapter names
		Tracer channel = Tracer.getChannel("device.trace.test.serviceability", 5);
		// The channel is made with room for 5 lines and set to INFO so that the info line below is
		// recorded; the adapter then names the channel.
		channel.setLevel(Level.INFO);
		channel.info("seen on the logs page");
		String[] logs = get("/CGI/Java/Serviceability?adapter=device.trace.test.serviceability");
		assertEquals("200", logs[0]);
		assertTrue(logs[1], logs[1].indexOf("seen on the logs page") >= 0);
	}

	@Test
	public void xmlAdapterWritesTheObjects() throws Exception
	{
		String[] device = get("/CGI/Java/Serviceability?adapterX=device.statistics.device");
		assertEquals("200", device[0]);
		assertTrue(device[1], device[1].indexOf("<DeviceInformation>") >= 0);
		assertTrue(device[1], device[1].indexOf("<HostName>localhost</HostName>") >= 0);

		String[] ethernet = get("/CGI/Java/Serviceability?adapterX=device.statistics.ethernet");
		assertEquals("200", ethernet[0]);
		assertTrue(ethernet[1], ethernet[1].indexOf("<EthernetInformation>") >= 0);

		// Same channel name as in the HTML test; the check only needs this test's own line
		// somewhere in the body.
		Tracer channel = Tracer.getChannel("device.trace.test.serviceability", 5);
		channel.setLevel(Level.INFO);
		channel.info("seen in the device log");
		String[] logs = get("/CGI/Java/Serviceability?adapterX=device.trace.test.serviceability");
		assertEquals("200", logs[0]);
		// The XML log must hold a status element and the line just traced.
		assertTrue(logs[1], logs[1].indexOf("<status>") >= 0 && logs[1].indexOf("seen in the device log") >= 0);
	}
}
