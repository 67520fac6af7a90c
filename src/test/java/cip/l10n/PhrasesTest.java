/*
 * Boots a fresh property store with the localization modules and checks phrase lookup by number,
 * the ??? text for a number that has no phrase, the filled-in formatters, and the classes of the
 * localization properties.
 */
package cip.l10n;

import app.sys.SystemManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Phrases of the shipped default locale.
 */
public class PhrasesTest
{
	@BeforeClass
	public static void boot() throws Exception
	{
		// Booted once for the class, since the tests only read phrases and properties.
		L10nPhone.boot();
	}

	@AfterClass
	public static void stop()
	{
		SystemManager.shutdown();
	}

	@Test
	public void aPhraseComesFromTheUserLocalesDictionary()
	{
		assertEquals("MAC Address", Phrases.getPhrase(201));
		// Lookup by Integer is checked alongside the int form.
		assertEquals("Yes", Phrases.getPhrase(new Integer(583)));
		assertEquals("No", Phrases.getPhrase(584));
		// the soft key that opens a row's editor
		assertEquals("Edit", Phrases.getPhrase(585));
	}

	@Test
	public void aPhraseWithoutTextIsThePlaceholder()
	{
		// getPhrase gives ??? for 9999 while the user locale's own getPhraseText gives null, so
		// the placeholder is not stored in the dictionary.
		assertEquals("???", Phrases.getPhrase(9999));
		assertNull(L10nPhone.userLocale().getPhraseText(new Integer(9999)));
	}

	@Test
	public void formattersFillTheirPlaceholders()
	{
		// Each formatter puts its argument into its phrase; for example, 2 gives Stream 2 and 20
		// gives Rcvr Size: 20 ms.
		assertEquals("Stream 2", Phrases.STREAM_LABEL.format(2));
		assertEquals("Rcvr Size: 20 ms", Phrases.statsFormat.format(20));
		assertEquals("To 2001", Phrases.outboundFormat.format("2001"));
		assertEquals("Error 4", Phrases.errorTexts.format(4));
		// the lines of an edit screen
		assertEquals("Enter IP Address", Phrases.PREFIX.format("IP Address"));
		assertEquals("New IP Address", Phrases.SUFFIX.format("IP Address"));
	}

	@Test
	public void theItemsAreDeviceLocalizationProperties()
	{
		// Checks the class each of these property store entries is created as.
		assertTrue(SystemManager.getPropertyServices().getProperty("device.localization.dictionary.target") instanceof TargetLocalePropsFactory$1);
		assertTrue(SystemManager.getPropertyServices().getProperty("device.localization.dictionary.callcontrol.client") instanceof CallControlClientDictionary);
		assertTrue(SystemManager.getPropertyServices().getProperty("device.localization.tones") instanceof TonesProperty);
	}
}
