package cip.l10n;

import app.sys.SystemManager;
import app.sys.TestPhone;
import app.sys.TimerManager;
import cip.props.ManifestParser;
import cip.props.PropertyManager;
import cip.tftp.TftpService;
import cip.xml.XmlFramerParserService;

/**
 * A fresh store, seeded from the device's property table, with the modules localization needs,
 * in the order and under the names of the boot data.
 */
final class L10nPhone
{
	private L10nPhone()
	{
	}

	static void boot() throws Exception
	{
		TestPhone.newStore();
		restart();
	}

	/**
	 * The modules started again over the store as the last run left it, which takes the entries
	 * of the device's property table that it lacks, as the phone's store does at each start.
	 */
	static void restart() throws Exception
	{
		SystemManager.shutdown();
		System.setProperty("device.properties.defaults", L10nPhone.class.getResource("/resources/phone.defaults").getPath());
		SystemManager.setPropertyServices(new PropertyManager());
		SystemManager.start(new TimerManager(), "TimerManager", "system");
		SystemManager.start(new XmlFramerParserService(), "xmlparser", "system");
		new ManifestParser("l10n.xml", false);
		SystemManager.start(new TftpService(), "tftp", "system");
		SystemManager.start(new LocalizationManager(), "l10n", "system");
	}

	static UserLocaleProperty userLocale()
	{
		return (UserLocaleProperty) SystemManager.getPropertyServices().getProperty("device.settings.config.localization.userlocale");
	}
}
