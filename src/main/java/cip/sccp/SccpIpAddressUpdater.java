package cip.sccp;

import cip.props.Property;
import cip.props.StringProperty;

/**
 * Brings the address the phone registers with up to date with its network settings before each
 * registration.
 */
final class SccpIpAddressUpdater
{
	void updateHostIpAddress()
	{
		CcApi.getInstance().setLocalAddress(
				((StringProperty) Property.getProperty("device.settings.network.hostipaddress")).getValue());
	}
}
