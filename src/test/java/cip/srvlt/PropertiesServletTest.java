/*
 * Starts the HTTP server once for the class and loads the device manifest, then fetches the
 * Properties page. Each property must show as a row of name and value cells, as for the host name,
 * a call manager address and the server list. A list property must instead be linked by name, and
 * its own page shows each element in a row.
 */
package cip.srvlt;

import app.sys.SystemManager;
import app.sys.TestPhone;
import cip.props.ManifestParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The Properties page asked for over HTTP: the menu lists the device.* properties with their
 * values, and a list property is shown on its own page.
 */
public class PropertiesServletTest
{
	@BeforeClass
	public static void boot() throws Exception
	{
		TestPhone.bootHttp();
		new ManifestParser("device.xml", false);
	}

	@AfterClass
	public static void stop()
	{
		SystemManager.shutdown();
	}

	@Test
	public void listsThePropertiesWithTheirValues() throws Exception
	{
		String[] menu = TestPhone.http("/CGI/Java/Properties", null);
		assertEquals("200", menu[0]);
		assertTrue(menu[1], menu[1].indexOf("<TR><TD>device.settings.network.hostname</TD><TD>localhost</TD></TR>") >= 0);
		assertTrue(menu[1], menu[1].indexOf("<TR><TD>device.settings.config.callmanager.callmanager1.address</TD><TD>127.0.0.1</TD></TR>") >= 0);
		assertTrue(menu[1], menu[1].indexOf("<TR><TD>device.settings.ccmlist</TD><TD>127.0.0.1</TD></TR>") >= 0);
		assertTrue(menu[1], menu[1].indexOf("/CGI/Java/Properties?name=device.system.modules.http.params.servlets") >= 0);

		String[] list = TestPhone.http("/CGI/Java/Properties?name=device.system.modules.http.params.servlets", null);
		assertEquals("200", list[0]);
		// The element text ends with a space before the cell closes, and the match is literal.
		assertTrue(list[1], list[1].indexOf("<TR><TD>/CGI/Java/Properties=cip.srvlt.PropertiesServlet </TD></TR>") >= 0);
	}
}
