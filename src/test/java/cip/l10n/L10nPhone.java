package cip.l10n;

import app.sys.SystemManager;
import app.sys.TestPhone;
import app.sys.TimerManager;
import cip.props.ManifestParser;
import cip.tftp.TftpService;
import cip.xml.XmlFramerParserService;

/**
 * A fresh store with the modules localization needs, in the order and under the names of the
 * boot data.
 */
final class L10nPhone
{
	private L10nPhone()
	{
	}

	static void boot() throws Exception
	{
		TestPhone.newStore();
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
