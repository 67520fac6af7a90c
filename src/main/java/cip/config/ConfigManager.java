package cip.config;

import app.sys.Module;
import app.sys.SysListener;
import app.sys.SystemManager;
import cip.io.StoragePaths;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sec.CapfProperty;
import cip.sec.CtlSecurity;
import cip.sec.SecurityModeProperty;
import cip.xml.XmlBaseObject;
import cip.xml.XmlConfigObject;
import cip.xml.XmlParseException;
import cip.xml.XmlParser;

/**
 * Publishes ConfigService. On updateConfigFile it parses the configuration file and hands it to
 * each config section, which sets its properties through the ConfigNode, then applies the time
 * zone and date template to TimeDateProperty.
 */
public final class ConfigManager extends Module implements ConfigService
{
	/**
	 * The configuration file, in the flash file system.
	 */
	static final String CONFIG_FILE = "config.xml";

	private ConfigService serviceInterface;
	private ConfigNode node;
	private final ConfigSection[] sections = { new SccpTargetConfig() };
	private TimeDateProperty timeDate;

	protected boolean onPreload()
	{
		boolean ret = super.onPreload();
		if (ret)
		{
			// Calls made through serviceInterface arrive as messages and ConfigManager$2 passes
			// them on to this instance.
			serviceInterface = (ConfigService)getManager().subscribe(new ConfigManager$2(this), ConfigService.FAMILY);
			SystemManager.register(ConfigService.class, this);
		}
		return ret;
	}

	/**
	 * The defaults are made here, after every module is preloaded and the manifests are read, so
	 * the sections find the properties they read.
	 */
	protected boolean onLoad()
	{
		node = (ConfigNode)ConfigFactory.create(getManager());
		for (int i = 0; i < sections.length; i++)
		{
			sections[i].setParent(node);
			sections[i].createDefaultProperties(false);
		}
		try
		{
			if (SystemManager.getPropertyServices().propertyExists(TimeDateProperty.PROPERTY_NAME))
			{
				timeDate = (TimeDateProperty)SystemManager.getPropertyServices().getProperty(TimeDateProperty.PROPERTY_NAME);
			}
			else
			{
				timeDate = new TimeDateProperty();
				SystemManager.getPropertyServices().addProperty(timeDate, TimeDateProperty.PROPERTY_NAME, true);
			}
		}
		catch (PropertyException e)
		{
			System.out.println("ConfigManager: " + e);
		}
		// The configuration file the device fetched before the phone started is the first update.
		if (new java.io.File(StoragePaths.toPhysicalPath(CONFIG_FILE)).exists())
		{
			serviceInterface.updateConfigFile();
		}
		return super.onLoad();
	}

	protected void onUnload()
	{
		SystemManager.unregister(ConfigService.class);
		super.onUnload();
	}

	public SysListener getInterface(Class iface)
	{
		// Callers asking for ConfigService get the proxy, not this object.
		if (iface.equals(ConfigService.class))
			return serviceInterface;
		return super.getInterface(iface);
	}

	public void updateConfigFile()
	{
		XmlParser parser = (XmlParser)SystemManager.getService(XmlParser.class).getInterface(XmlParser.class);
		try
		{
			XmlBaseObject root = parser.parse(CONFIG_FILE, false);
			if (root instanceof XmlConfigObject)
			{
				apply((XmlConfigObject)root);
			}
			else
			{
				System.out.println("ConfigManager: " + CONFIG_FILE + " is not a configuration file");
			}
		}
		catch (XmlParseException e)
		{
			System.out.println("ConfigManager: " + e.getMessage());
		}
	}

	public void updateCtlFile()
	{
		CtlSecurity.updateCtl();
	}

	/**
	 * An unknown time zone or a bad template is reported and leaves that setting as it was.
	 */
	private void apply(XmlConfigObject config)
	{
		for (int i = 0; i < sections.length; i++)
		{
			sections[i].setConfigProperties(config);
		}
		if (config.timeZone.length() > 0)
		{
			try
			{
				timeDate.setTimeZoneByName(config.timeZone);
			}
			catch (IllegalArgumentException e)
			{
				System.out.println("ConfigManager: unknown time zone " + config.timeZone);
			}
		}
		if (config.dateTemplate.length() > 0)
		{
			try
			{
				timeDate.setDateTemplate(config.dateTemplate);
			}
			catch (IllegalArgumentException e)
			{
				System.out.println("ConfigManager: bad date template " + config.dateTemplate);
			}
			catch (StringIndexOutOfBoundsException e)
			{
				System.out.println("ConfigManager: bad date template " + config.dateTemplate);
			}
		}
		timeDate.commit();
		PropertyManagerServices properties = SystemManager.getPropertyServices();
		if (config.securityMode != 0)
		{
			SecurityModeProperty mode = (SecurityModeProperty)properties.getProperty(SecurityModeProperty.SECURITY_MODE_PROPERTY_NAME);
			mode.setSecurityValue(config.securityMode);
			mode.commit();
		}
		if (config.capfAddress.length() > 0)
		{
			if (!properties.propertyExists(CapfProperty.CAPF_PROPERTY_NAME))
				properties.addProperty(new CapfProperty(), CapfProperty.CAPF_PROPERTY_NAME, true);
			CapfProperty capf = (CapfProperty)properties.getProperty(CapfProperty.CAPF_PROPERTY_NAME);
			capf.setValue(config.capfAddress, config.capfPort, config.capfAuthMode);
			capf.processCapf();
			capf.commit();
		}
		// A locale other than the one in use is fetched and installed by the localization manager.
		StringProperty localeName = config.userLocale.length() > 0
			? (StringProperty)properties.getProperty("device.settings.config.localization.userlocale.name") : null;
		if (localeName != null && !config.userLocale.equals(localeName.getValue()))
		{
			localeName.setValue(config.userLocale);
			localeName.commit();
			properties.getProperty("device.settings.config.localization.userlocale").fromString("3");
		}
	}
}
