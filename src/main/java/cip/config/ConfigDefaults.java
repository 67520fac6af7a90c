/*
 * Fixed defaults: port 30016, and a key read from a default config object's version2 field.
 */
package cip.config;

import cip.xml.XmlDefaultConfigObject;

/**
* Default configuration values
*/
class ConfigDefaults
{
	private static int defaultPort = 30016;

	static final int getDefaultPort()
	{
		return defaultPort;
	}

	static final String getConfigKey(final XmlDefaultConfigObject configObj)
	{
		return configObj.version2;
	}
}
