/*
 * Starts a property store with a model number, the XML parser, the network manifest and
 * ConfigManager with no configuration file on flash. The tests then write configuration XML to
 * that file and apply it through the ConfigService proxy. They poll for the resulting properties
 * instead of relying on updateConfigFile's return. The last test uses TimeDateProperty directly
 * and checks the date format that TimeFormatter then produces.
 */
package cip.config;

import app.sys.SystemManager;
import app.sys.TestPhone;
import cip.collections.util.TimeFormatter;
import cip.io.StoragePaths;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sec.CapfProperty;
import cip.xml.XmlFramerParserService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The configuration file as the phone applies it: the file is read from the flash file system
 * when updateConfigFile reaches ConfigManager through its ConfigService proxy.
 */
public class ConfigManagerTest
{
	/** 2024-06-05 19:30:00 GMT, 12:30 on the US west coast. */
	private static final Date WHEN = new Date(1717615800000L);

	@BeforeClass
	public static void boot() throws Exception
	{
		TestPhone.newStore();
		// Set before ConfigManager starts, because the default load id checked below is built from
		// it as "TESTMODEL_Default".
		SystemManager.getPropertyServices().addProperty(new StringProperty("TESTMODEL"), "device.settings.modelnumber");
		SystemManager.start(new XmlFramerParserService(), "xmlparser", "system");
		new cip.props.ManifestParser("network.xml", false);
		// Removes a file left from an earlier run, so the service starts without one and the first
		// assertions see defaults.
		new File(StoragePaths.toPhysicalPath(ConfigManager.CONFIG_FILE)).delete();
		assertTrue(SystemManager.start(new ConfigManager(), "config", "system"));
	}

	@AfterClass
	public static void stop()
	{
		SystemManager.shutdown();
	}

	@Test
	public void configurationFileUpdateSetsTheVendorSettingsAndTheClockFormat() throws Exception
	{
		PropertyManagerServices props = SystemManager.getPropertyServices();
		// These are the defaults before any file is applied: restriction 1 and video off.
		assertEquals(1, ((IntegerProperty) props.getProperty("device.settings.config.vendorconfig.settingsrestriction")).getValue());
		assertFalse(((BooleanProperty) props.getProperty("device.settings.config.vendorconfig.videoenable")).getValue());
		assertEquals("TESTMODEL_Default", ((StringProperty) props.getProperty("device.settings.loadid")).getValue());

		// The file is written before updateConfigFile is called, because the update reads it from
		// the flash path.
		FileOutputStream out = new FileOutputStream(StoragePaths.toPhysicalPath(ConfigManager.CONFIG_FILE));
		out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Config>\n"
			+ "  <DeviceType>30</DeviceType>\n  <AutoSelectLine>1</AutoSelectLine>\n"
			+ "  <SettingsRestriction>2</SettingsRestriction>\n  <VideoEnable>1</VideoEnable>\n"
			+ "  <TimeZone>Pacific Standard/Daylight Time</TimeZone>\n  <DateTemplate>D.M.Y</DateTemplate>\n"
			+ "</Config>\n").getBytes("UTF-8"));
		out.close();

		ConfigService service = (ConfigService) SystemManager.getService(ConfigService.class).getInterface(ConfigService.class);
		service.updateConfigFile();

		BooleanProperty video = (BooleanProperty) props.getProperty("device.settings.config.vendorconfig.videoenable");
		// Waits up to about five seconds until both the video flag and the new date format have
		// changed, before any assertion runs.
		for (int i = 0; i < 100 && !(video.getValue() && "12:30 05.06.24".equals(TimeFormatter.formatDateWithTime(WHEN, false))); i++)
			Thread.sleep(50);

		assertTrue(video.getValue());
		assertTrue(((BooleanProperty) props.getProperty("device.settings.config.vendorconfig.autoselectline")).getValue());
		assertEquals(2, ((IntegerProperty) props.getProperty("device.settings.config.vendorconfig.settingsrestriction")).getValue());
		assertEquals(30, ((IntegerProperty) props.getProperty("device.settings.network.devicetype")).getValue());
		// The zone name in the file is mapped to the ID America/Los_Angeles.
		assertEquals("America/Los_Angeles", TimeFormatter.getTimeZone().getID());
		// D.M.Y gives a two-digit day, month and year joined by dots, after the 24-hour time in
		// that zone.
		assertEquals("12:30 05.06.24", TimeFormatter.formatDateWithTime(WHEN, false));
		assertTrue(new File(StoragePaths.toPhysicalPath(ConfigManager.CONFIG_FILE)).exists());
	}

	@Test
	public void theSecurityModeAndTheCapfServerReachTheSecurityLibrary() throws Exception
	{
		FileOutputStream out = new FileOutputStream(StoragePaths.toPhysicalPath(ConfigManager.CONFIG_FILE));
		// This second file holds only security settings; the CAPF property may not exist until the
		// file is applied, hence the wait on propertyExists.
		out.write(("<Config><DeviceSecurityMode>2</DeviceSecurityMode><CapfAddress>127.0.0.1</CapfAddress>"
			+ "<CapfPort>3805</CapfPort><CapfAuthMode>1</CapfAuthMode></Config>").getBytes("UTF-8"));
		out.close();
		((ConfigService) SystemManager.getService(ConfigService.class).getInterface(ConfigService.class)).updateConfigFile();

		PropertyManagerServices props = SystemManager.getPropertyServices();
		for (int i = 0; i < 100 && !props.propertyExists(CapfProperty.CAPF_PROPERTY_NAME); i++)
			Thread.sleep(50);
		// DeviceSecurityMode 2 lands in securityMode2, while CapfAddress, CapfPort and
		// CapfAuthMode come back through the CapfProperty getters.
		assertEquals(2, ((IntegerProperty) props.getProperty("device.settings.security.securityMode2")).getValue());
		CapfProperty capf = (CapfProperty) props.getProperty(CapfProperty.CAPF_PROPERTY_NAME);
		// as the library now reports it
		assertEquals("127.0.0.1", capf.getServer());
		assertEquals(3805, capf.getPort());
		assertEquals(1, capf.getAuthMode());
	}

	@Test
	public void aBadDateTemplateLeavesTheDateFormatAsItWas()
	{
		// This stand-alone TimeDateProperty still changes what TimeFormatter produces, as the
		// final assertion shows.
		TimeDateProperty timeDate = new TimeDateProperty();
		timeDate.setTimeZoneByName("Greenwich Standard Time");
		timeDate.setDateTemplate("Y-M-D");
		try
		{
			// A '|' separator is rejected with IllegalArgumentException; fail is reached only if
			// it is accepted.
			timeDate.setDateTemplate("M|D|Y");
			fail("accepted a bad separator");
		}
		catch (IllegalArgumentException e)
		{
		}
		// Greenwich time with the Y-M-D template set before the bad call gives a two-digit year,
		// month and day joined by dashes.
		assertEquals("19:30 24-06-05", TimeFormatter.formatDateWithTime(WHEN, false));
	}
}
