/*
 * Factory that cannot be instantiated and builds the ConfigNode task for a router.
 */
package cip.config;

import app.sys.MessageRouter;

class ConfigFactory
{	
	private ConfigFactory(){}

	/**
	 *@see cip.config.ConfigNode
	 */
	static ConfigTask create(MessageRouter router)
	{
		return new ConfigNode(router);
	}
}
