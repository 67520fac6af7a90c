package cip.l10n;

import app.sys.SystemManager;
import app.sys.TestPhone;
import cip.props.StringProperty;
import cip.tftp.TftpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * A user locale fetched as a jar from in.tftpd: a whole jar is installed and the phrases switch
 * to it; a jar with a broken dictionary leaves the locale in place.
 */
public class LocaleInstallTest
{
	private static TftpServer server;

	private static final String EMPTY = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Phrases>\n</Phrases>\n";

	@BeforeClass
	public static void boot() throws Exception
	{
		server = new TftpServer();
		server.put("fr_FR/user-locale.jar", jar(
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Phrases>\n"
			+ "  <Phrase Key=\"201\" Text=\"Adresse MAC\"/>\n"
			+ "  <Phrase Key=\"491\" Text=\"Flux n\u00b0 %3s\"/>\n"
			+ "</Phrases>\n"));
		server.put("broken/user-locale.jar", jar(
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Phrases>\n  <Phrase Key=\"201\" Text=\"Kaputt\">\n",
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Phrases>\n  <Phrase Key=\"7777\" Text=\"Neu\"/>\n</Phrases>\n"));
		L10nPhone.boot();
	}

	@AfterClass
	public static void stop()
	{
		SystemManager.shutdown();
		server.stop();
	}

	/**
	 * A user locale jar: the given target dictionary and call control dictionaries, an empty
	 * generation dictionary, and the bundled keypad lists and skin.
	 */
	static byte[] jar(String target) throws Exception
	{
		return jar(target, EMPTY);
	}

	private static byte[] jar(String target, String client) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		JarOutputStream out = new JarOutputStream(bytes);
		String[] names = { "target-dictionary.utf8.xml", "ca-c-dictionary.utf8.xml", "ca-s-dictionary.utf8.xml",
			"gen-dictionary.utf8.xml" };
		String[] texts = { target, client, EMPTY, EMPTY };
		for (int i = 0; i < names.length; i++)
		{
			out.putNextEntry(new JarEntry(names[i]));
			out.write(texts[i].getBytes("UTF-8"));
			out.closeEntry();
		}
		String[] bundled = { "/resources/xml/gen-kate.utf8.xml", "/resources/fonts/skin.txt" };
		for (int i = 0; i < bundled.length; i++)
		{
			out.putNextEntry(new JarEntry(bundled[i].substring(bundled[i].lastIndexOf('/') + 1)));
			InputStream in = LocaleInstallTest.class.getResourceAsStream(bundled[i]);
			byte[] buf = new byte[4096];
			for (int n = in.read(buf); n >= 0; n = in.read(buf))
				out.write(buf, 0, n);
			in.close();
			out.closeEntry();
		}
		out.close();
		return bytes.toByteArray();
	}

	/** Asks for the named locale, as a configuration would, and waits for the fetch to end. */
	static void fetch(String locale, String phrase201) throws Exception
	{
		UserLocaleProperty user = L10nPhone.userLocale();
		((StringProperty) SystemManager.getPropertyServices().getProperty("device.settings.config.localization.userlocale.name")).setValue(locale);
		user.fromString("3");
		long end = System.currentTimeMillis() + 15000;
		while ((user.getSelectionMode() != 2 || !Phrases.getPhrase(201).equals(phrase201)) && System.currentTimeMillis() < end)
			Thread.sleep(50);
		// the manager loads the language after the fetch ended
		TestPhone.settle();
	}

	@Test
	public void aBrokenJarLeavesTheOldLocaleThenAGoodOneIsInstalled() throws Exception
	{
		assertEquals("MAC Address", Phrases.getPhrase(201));

		fetch("broken", "MAC Address");
		assertEquals(2, L10nPhone.userLocale().getSelectionMode());
		assertEquals("en_US", L10nPhone.userLocale().getLocale());
		assertEquals("MAC Address", Phrases.getPhrase(201));
		// the call control dictionary of the broken jar was read, then reverted with the rest
		assertEquals("???", Phrases.getPhrase(7777));
		assertEquals("Stream 1", Phrases.STREAM_LABEL.format(1));

		fetch("fr_FR", "Adresse MAC");
		assertEquals("fr_FR", L10nPhone.userLocale().getLocale());
		assertEquals("Adresse MAC", Phrases.getPhrase(201));
		// a width cuts the value short
		assertEquals("Flux n\u00b0 123", new MessageFormatter(491).format("12345"));
		// a phrase the jar lacks keeps its text
		assertEquals("No", Phrases.getPhrase(584));
	}
}
