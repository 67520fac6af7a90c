/*
 * Turns ConfigService-family messages into calls on a ConfigService: id 1 runs updateConfigFile
 * and id 2 runs updateCtlFile.
 */
package cip.config;

import app.sys.ExtendedMessage;
import app.sys.MessageSink2;
import app.sys.SysMessage;

public final class ConfigManager$2 implements MessageSink2
{
	private final ConfigService service;
	public ConfigManager$2(ConfigService arg)
	{
		service = arg;
	}

	public void sinkMessage(final SysMessage msg)
	{
		dispatch(service, msg);
	}

	public static void dispatch(final ConfigService callee, final SysMessage msg)
	{
		// Messages from other families and unknown ids are ignored.
		if(msg.getFamily().getID() == ConfigService.FAMILY.getID())
		{
			switch(((ExtendedMessage)msg).getMessageId())
			{
				case 1: callee.updateConfigFile();break;
				case 2: callee.updateCtlFile();break;
			}
		}
	}
}
