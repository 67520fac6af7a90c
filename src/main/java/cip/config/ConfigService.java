/*
 * Defines ConfigService as a message-based service. FAMILY, with id 5632, builds a
 * ConfigServiceProxy for a sink. Each proxy method wraps its call in an ExtendedMessage with a
 * fixed id and passes it to that sink, and ConfigManager$2 turns the message back into the call on
 * the receiving side.
 */
package cip.config;

import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.ServiceDescriptor;

public interface ConfigService extends ServiceDescriptor
{
	/**
	 * Receivers compare this family id to choose which messages to handle.
	 */
	public static final  MessageFamily FAMILY = new MessageFamily()
	{
		public short getID()
		{
			return 5632;
		}

		public Proxy createProxy(final MessageSink2 argument)
		{
			return new ConfigServiceProxy(argument);
		}
	};

	void updateConfigFile();
	void updateCtlFile();

	public static final class ConfigServiceProxy extends Proxy implements ConfigService
	{

			/**
			 * These ids must match the case labels in ConfigManager$2.dispatch, or the calls are
			 * silently dropped.
			 */
			private static final short updateConfigFileId = 1;
			private static final short updateCtlFileId = 2;

			public ConfigServiceProxy(final MessageSink2 sink)
			{
				super(sink);
			}

			public void updateConfigFile()
			{
				getSink().sinkMessage(new ExtendedMessage(ConfigService.FAMILY, this, updateConfigFileId));
			}

			public void updateCtlFile()
			{
				getSink().sinkMessage(new ExtendedMessage(ConfigService.FAMILY, this, updateCtlFileId));
			}
	}

}
