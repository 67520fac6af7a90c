package cip.l10n;

import app.sys.SystemManager;
import cip.config.ConfigManager;
import cip.io.StoragePaths;
import cip.props.StringProperty;
import cip.tftp.TftpServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The user locale the configuration file names is fetched from in.tftpd and installed; an
 * installed locale is kept by the property store and in use again after a restart.
 */
public class KeptLocaleTest
{
	private static TftpServer server;

	@BeforeClass
	public static void serve() throws Exception
	{
		server = new TftpServer();
		server.put("fr_FR/user-locale.jar", LocaleInstallTest.jar(
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Phrases>\n"
			+ "  <Phrase Key=\"201\" Text=\"Adresse MAC\"/>\n</Phrases>\n"));
	}

	@AfterClass
	public static void stopServer()
	{
		server.stop();
	}

	@Before
	public void boot() throws Exception
	{
		L10nPhone.boot();
	}

	@After
	public void stop()
	{
		SystemManager.shutdown();
		new File(StoragePaths.toPhysicalPath("config.xml")).delete();
	}

	@Test
	public void theLocaleOfTheConfigurationFileIsInstalled() throws Exception
	{
		FileOutputStream out = new FileOutputStream(StoragePaths.toPhysicalPath("config.xml"));
		out.write("<Config><UserLocale>fr_FR</UserLocale></Config>".getBytes("UTF-8"));
		out.close();
		// the configuration the device fetched before the start is applied as the module loads
		SystemManager.start(new ConfigManager(), "config", "system");

		long end = System.currentTimeMillis() + 15000;
		while (!Phrases.getPhrase(201).equals("Adresse MAC") && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertEquals("Adresse MAC", Phrases.getPhrase(201));
		assertEquals("fr_FR", L10nPhone.userLocale().getLocale());
	}

	@Test
	public void anInstalledLocaleIsReadBackAtTheNextStart() throws Exception
	{
		LocaleInstallTest.fetch("fr_FR", "Adresse MAC");

		L10nPhone.restart();
		// read back as the module loads: no fetch has run yet
		assertEquals("Adresse MAC", Phrases.getPhrase(201));
		assertEquals("fr_FR", L10nPhone.userLocale().getLocale());
		assertEquals("fr_FR", ((StringProperty) SystemManager.getPropertyServices().getProperty("device.settings.config.localization.userlocale.name")).getValue());
		// a phrase the locale lacks keeps the bundled text
		assertEquals("No", Phrases.getPhrase(584));
	}
}
