/*
 * Checks, cross-checks and applies edits to network settings that sit as provisional values until
 * they are committed. isValid vets one value as it is entered, isFieldEditable and
 * isNetworkSetting tell the settings screen which fields apply (mostly from the pending or saved
 * DHCP and alternate-TFTP flags), and applyDependencies pushes knock-on provisional values to
 * related settings. validateNetwork then cross-checks the whole "Network" group and, for static
 * addressing while the suppressed flag is set, commits some values itself; applyNetworkChanges
 * afterwards commits the group's pending values and notifies the SystemListener service. Shared
 * static state is the suppressed flag, the restartRequested flag set by requestRestart and read by
 * eraseGroup, and the lazily loaded serviceClass.
 */
package cip.setg;

import cip.config.ConfigManager$3;
import cip.io.IpAddresses;
import cip.l10n.Phrases;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.props.ValidatorIF;
import cip.sec.CapfProperty;
import cip.sec.CtlSecurity;
import app.sys.SystemManager;
import app.sys.SystemListener;

/**
 * The private constructor leaves the static instance field as the only object of this class; every
 * other member is static and holds no per-object state.
 */
final class NetworkPropertyValidator implements ValidatorIF
{
	/**
	 * Read only by validateNetwork, through isSuppressed; when true, the static-address branch
	 * there also re-commits host IP, first gateway, subnet mask and TFTP values.
	 */
	private static boolean suppressed = false;

	final static NetworkPropertyValidator instance = new NetworkPropertyValidator();
	
	/**
	 * Set by requestRestart and never cleared in this class, so once true every later eraseGroup
	 * call skips its message and its own restart request.
	 */
	static boolean restartRequested = false;
	
	// Cached class object for the "app.sys.SystemListener" component lookups
	static Class serviceClass;

	private NetworkPropertyValidator()
	{
	}
	
	final static void initialize()
	{
	}

	final static void resetDefaults()
	{
	}

  
	/**
	 * Tells the network settings screen whether a field may be edited. Most fields depend on
	 * whether DHCP is enabled.
	 */
	static boolean isFieldEditable(String propertyName)
	{
		boolean dhcpEnabled;
		boolean tftpAlternate;
		// Each flag is taken from its provisional value when one is pending, else from the saved
		// value, so the answer follows edits the user has not yet committed.
		Property alternateTftpProperty = (BooleanProperty) SystemManager.getPropertyServices().getProperty("device.settings.network.alternatetftp");
		if (alternateTftpProperty.getProvisionalIF().hasProvisionalValue())
		{
			tftpAlternate = (Boolean)alternateTftpProperty.getProvisionalIF().getProvisionalValue();
		}
		else
		{
			tftpAlternate = ((BooleanProperty) alternateTftpProperty).getValue();
		}

		Property dhcpProperty = (BooleanProperty) SystemManager.getPropertyServices().getProperty("device.settings.network.dhcpenabled");
		if (dhcpProperty.getProvisionalIF().hasProvisionalValue())
		{
			dhcpEnabled = (Boolean)dhcpProperty.getProvisionalIF().getProvisionalValue();
		}
		else
		{
			dhcpEnabled = ((BooleanProperty) dhcpProperty).getValue();
		}

	
		// Domain name, host IP, subnet mask, the five gateways and the five DNS servers are
		// editable only while DHCP is off.
		if (propertyName.equals("device.settings.network.domainname"))
		{
			if (!dhcpEnabled)
			{
				return true;
			}
			else
				return false;
		}
		else if (propertyName.equals("device.settings.network.hostipaddress"))
		{
			if (!dhcpEnabled)
			{
				return true;
			}
			else
				return false;
		}
		else if (propertyName.equals("device.settings.network.subnetmask"))
		{
			if (!dhcpEnabled)
			{
				return true;
			}
			else
				return false;
		}
		else if (propertyName.equals("device.settings.network.tftpaddress1"))
		{
			// A TFTP address is locked only when DHCP is on and alternate TFTP is off; for example
			// DHCP on with alternate TFTP on gives true, and DHCP off gives true whatever the
			// alternate flag is.
			if (dhcpEnabled && !tftpAlternate)
			{
				return false;
			}
			else
				return true;
		}
		else if (propertyName.equals("device.settings.network.tftpaddress2"))
		{
			if (dhcpEnabled && !tftpAlternate)
			{
				return false;
			}
			else
				return true;
		}
		else if (propertyName.equals("device.settings.network.defaultgateway1"))
		{
			if (!dhcpEnabled)
			{
				return true;
			}
			else
				return false;
		}
		else if (propertyName.equals("device.settings.network.defaultgateway2"))
		{
			if (!dhcpEnabled)
			{
				return true;
			}
			else
				return false;
		}
		else if (propertyName.equals("device.settings.network.defaultgateway3"))
		{
			if (!dhcpEnabled)
			{
				return true;
			}
			else
				return false;
		}
		else if (propertyName.equals("device.settings.network.defaultgateway4"))
		{
			if (!dhcpEnabled)
			{
				return true;
			}
			else
				return false;
		}
		else if (propertyName.equals("device.settings.network.defaultgateway5"))
		{
			if (!dhcpEnabled)
			{
				return true;
			}
			else
				return false;
		}
		else if (propertyName.equals("device.settings.network.dnsserver1") || propertyName.equals("device.settings.network.dnsserver2") || propertyName.equals("device.settings.network.dnsserver3") || propertyName.equals("device.settings.network.dnsserver4") || propertyName.equals("device.settings.network.dnsserver5"))
		{
			if (!dhcpEnabled)
			{
				return true;
			}
			else
				return false;
		}
		else if (propertyName.equals("device.settings.network.opvlan"))
		{
			// The operational VLAN is never editable here, while the admin VLAN always is.
			return false;
		}
		else if (propertyName.equals("device.settings.network.adminvlan"))
		{
			return true;
		}
		else if (propertyName.equals("device.settings.network.pcvlan"))
		{
			// The PC VLAN follows the admin VLAN's pending or saved value: it is editable only
			// when that value lies in 0..4094, so an admin VLAN of 100 gives true and 4095 gives
			// false.
			IntegerProperty vlan_property = (IntegerProperty) SystemManager.getPropertyServices().getProperty("device.settings.network.adminvlan");
			int newID;
			if (!vlan_property.getProvisionalIF().hasProvisionalValue())
				newID = vlan_property.getValue();
			else
				newID = ((Integer)vlan_property.getProvisionalIF().getProvisionalValue()).intValue();

			if ((newID < 0) || (newID > 4094))
				return false;
			else
				return true;
		}
		else if (propertyName.equals("device.settings.network.dhcpenabled"))
		{
			return true;
		}
		else if (propertyName.equals("device.settings.network.dhcpaddressreleased"))
		{
			// Both the address-release flag and the alternate-TFTP flag are editable only while
			// DHCP is on.
			if (dhcpEnabled)
			{
				return true;
			}
			else
				return false;
		}
		else if (propertyName.equals("device.settings.network.alternatetftp"))
		{
			if (dhcpEnabled)
			{
				return true;
			}
			else
				return false;
		}
		else if (propertyName.equals("device.settings.network.swportconfig"))
		{
			return true;
		}
		else if (propertyName.equals("device.settings.network.pcportconfig"))
		{
			return true;
		}
		else if (propertyName.equals("device.settings.config.vendorconfig.speakerenable"))
		{
			return true;
		}
		else if (propertyName.equals("device.settings.config.vendorconfig.headsetenable"))
		{
			return true;
		}
		else if (propertyName.equals("device.settings.security.ctlhash"))
		{
			// Only the saved CTL-installed flag is consulted here, not any pending value.
			Property ctl_installed = SystemManager.getPropertyServices().getProperty("device.settings.security.ctlinstalled");
			return ((BooleanProperty)ctl_installed).getValue();
		}
		else if (propertyName.equals("device.settings.security.lscinstalled"))
		{
			// Editable only while the CAPF settings name a non-empty server.
			CapfProperty capfSettings = (CapfProperty) SystemManager.getPropertyServices().getProperty("device.settings.capf");
			if (!capfSettings.getServer().equals(""))
				return true;
			else
				return false;
		}
		// Any name not listed above is reported as not editable.
		return false;
	}
	

	/**
	 * Lists the settings that count as part of the network group; commitPending commits a pending
	 * property only when this returns true for its name. Names not listed here, such as the host
	 * name or the operational VLAN, get false and stay pending there.
	 */
	static boolean isNetworkSetting(String propertyName)
	{
		if (propertyName.equals("device.settings.network.domainname"))
		{
			return true;
		}
		else if (propertyName.equals("device.settings.network.hostipaddress"))
		{
			return true;
		}
		else if (propertyName.equals("device.settings.network.subnetmask"))
		{
			return true;
		}
		else if (propertyName.equals("device.settings.network.tftpaddress1"))
		{
			return true;
		}
		else if (propertyName.equals("device.settings.network.tftpaddress2"))
		{
			return true;
		}
		else if (propertyName.equals("device.settings.network.defaultgateway1"))
		{
			return true;
		}
		else if (propertyName.equals("device.settings.network.defaultgateway2"))
		{
			return true;
		}
		else if (propertyName.equals("device.settings.network.defaultgateway3"))
		{
			return true;
		}
		else if (propertyName.equals("device.settings.network.defaultgateway4"))
		{
			return true;
		}
		else if (propertyName.equals("device.settings.network.defaultgateway5"))
		{
			return true;
		}
		else if (propertyName.equals("device.settings.network.dnsserver1") || propertyName.equals("device.settings.network.dnsserver2") || propertyName.equals("device.settings.network.dnsserver3") || propertyName.equals("device.settings.network.dnsserver4") || propertyName.equals("device.settings.network.dnsserver5"))
		{
			return true;
		}
		else if (propertyName.equals("device.settings.network.adminvlan"))
		{
			return true;
		}
		else if (propertyName.equals("device.settings.network.pcvlan"))
		{
			return true;
		}
		else if (propertyName.equals("device.settings.network.dhcpenabled"))
		{
			return true;
		}
		else if (propertyName.equals("device.settings.network.dhcpaddressreleased"))
		{
			return true;
		}
		else if (propertyName.equals("device.settings.network.alternatetftp"))
		{
			return true;
		}
		else if (propertyName.equals("device.settings.network.swportconfig"))
		{
			return true;
		}
		else if (propertyName.equals("device.settings.network.pcportconfig"))
		{
			return true;
		}
		else if (propertyName.equals("device.settings.viewingangle"))
		{
			return true;
		}
		// The lscinstalled setting counts only while the CAPF server string is non-empty, the same
		// test isFieldEditable uses.
		if (propertyName.equals("device.settings.security.lscinstalled"))
		{
			CapfProperty capfSettings = (CapfProperty) SystemManager.getPropertyServices().getProperty("device.settings.capf");
			if (!capfSettings.getServer().equals(""))
				return true;
			else
				return false;
		}
		
		return false;
	}


	/**
	 * Propagates a pending change of one property into provisional values of dependent properties,
	 * marking each dependent changed so the change is visible. Properties other than the two
	 * tested below are ignored.
	 */
	static void applyDependencies(Property property)
	{
		if(property.getName().equals("device.settings.network.dhcpenabled"))
		{
			BooleanProperty dhcpProperty = (BooleanProperty) property;
			// Nothing happens unless the DHCP flag itself has a pending value; only switching DHCP
			// off has a knock-on effect.
			if (dhcpProperty.getProvisionalIF().hasProvisionalValue())
			{
				boolean dhcpEnabled = ((Boolean)dhcpProperty.getProvisionalIF().getProvisionalValue()).booleanValue();
				if (!dhcpEnabled)
				{
					Property alternateTftpProperty = (BooleanProperty) SystemManager.getPropertyServices().getProperty("device.settings.network.alternatetftp");
					// A pending alternate-TFTP value is overwritten only when it is true; with no
					// pending value, false is set even if the saved value is already false.
					if (alternateTftpProperty.getProvisionalIF().hasProvisionalValue())
					{
						boolean tftpAlternate = ((Boolean)alternateTftpProperty.getProvisionalIF().getProvisionalValue()).booleanValue();
						if (tftpAlternate)
						{
							alternateTftpProperty.getProvisionalIF().setProvisionalValue(new Boolean(false));
							alternateTftpProperty.setPropertyChanged();
						}
					}
					else
					{
						alternateTftpProperty.getProvisionalIF().setProvisionalValue(new Boolean(false));
						alternateTftpProperty.setPropertyChanged();
					}
				}
			}
		}
		else if (property.getName().equals("device.settings.network.adminvlan"))
		{
			// The cast assumes an Integer is pending for the admin VLAN. Outside 0..4094 the PC
			// VLAN is given a provisional 4095; for example an admin VLAN of 5000 sets the PC VLAN
			// to 4095, and isFieldEditable then locks the PC VLAN.
			int newID = ((Integer)property.getProvisionalIF().getProvisionalValue()).intValue();
			if ((newID < 0) || (newID > 4094))
			{
				IntegerProperty vlan_property = (IntegerProperty) SystemManager.getPropertyServices().getProperty("device.settings.network.pcvlan");
				vlan_property.getProvisionalIF().setProvisionalValue(new Integer(4095));
				vlan_property.setPropertyChanged();
			}
		}
	}
	
	/**
	 * Set by callers to steer validateNetwork; the flag stays as set until changed again.
	 */
	static void setSuppressed(boolean suppress)
	{
		suppressed = suppress;
	}

	static boolean isSuppressed()
	{
		return suppressed;
	}

	/**
	 * Undoes only the two provisional values that applyDependencies can set, alternate TFTP and PC
	 * VLAN; other pending values of the group are left in place, and groups other than "Network"
	 * are ignored.
	 */
	static void revertProvisional(String groupName)
	{
		if (!groupName.equals("Network"))
			return;

		Property alternateTftpProperty = (BooleanProperty) SystemManager.getPropertyServices().getProperty("device.settings.network.alternatetftp");
		if (alternateTftpProperty.getProvisionalIF().hasProvisionalValue())
			alternateTftpProperty.getProvisionalIF().revertProvisionalValue();
		IntegerProperty vlan_property = (IntegerProperty) SystemManager.getPropertyServices().getProperty("device.settings.network.pcvlan");
		if (vlan_property.getProvisionalIF().hasProvisionalValue())
			vlan_property.getProvisionalIF().revertProvisionalValue();
	}

 	/**
 	 * Commits the pending network settings and then asks the SystemListener service for the update
 	 * that fits the resulting addressing mode; groups other than "Network" are ignored.
 	 */
 	static void applyNetworkChanges(String changeGroup)
	{
		if (!changeGroup.equals("Network"))
			return;

		BooleanProperty releaseAddress = (BooleanProperty)SystemManager.getPropertyServices().getProperty("device.settings.network.dhcpaddressreleased");
		BooleanProperty dhcpProperty = (BooleanProperty) SystemManager.getPropertyServices().getProperty("device.settings.network.dhcpenabled");
		boolean dhcpEnabled;
		
		// Both flags are read, pending value first, before commitPending runs, so the decision
		// below reflects what the user chose in this edit.
		if (dhcpProperty.getProvisionalIF().hasProvisionalValue())
		{
			dhcpEnabled = ((Boolean)dhcpProperty.getProvisionalIF().getProvisionalValue()).booleanValue();
		}
		else
		{
			dhcpEnabled = dhcpProperty.getValue();
		}
		boolean releaseDhcpAddress;
		if (releaseAddress.getProvisionalIF().hasProvisionalValue())
		{
			releaseDhcpAddress = ((Boolean)releaseAddress.getProvisionalIF().getProvisionalValue()).booleanValue();
		}
		else
		{
			releaseDhcpAddress = releaseAddress.getValue();
		}

		// The pending values of the group are committed before the update is asked for, so the
		// update, which may restart the phone, finds them saved.
		commitPending();

		// DHCP off sends STATIC_NETWORK; DHCP on without address release sends RESTART. Each call
		// looks the service up through serviceClass, loading it first when it is still null.
		if (!dhcpEnabled)
		{
			((SystemListener)SystemManager.getService(serviceClass == null ? (serviceClass = loadClass("app.sys.SystemListener")) : serviceClass).getInterface(serviceClass == null ? (serviceClass = loadClass("app.sys.SystemListener")) : serviceClass)).onConfigUpdate(ConfigManager$3.STATIC_NETWORK);
		}
		else
		{
			// With DHCP on and address release set, no update is sent at all.
			if (!releaseDhcpAddress)
			{
				((SystemListener)SystemManager.getService(serviceClass == null ? (serviceClass = loadClass("app.sys.SystemListener")) : serviceClass).getInterface(serviceClass == null ? (serviceClass = loadClass("app.sys.SystemListener")) : serviceClass)).onConfigUpdate(ConfigManager$3.RESTART);
			}
		}
	}

	/**
	 * Checks one proposed value for a property. On rejection it stores a localized error phrase on
	 * the property and returns false; names not handled below accept any value.
	 */
	public boolean isValid(Property property, Object newValue)
	{
		String propertyName = property.getName();

		// Host name and domain name are not checked here.
		if (propertyName.equals("device.settings.network.hostname"))
		{
			return true;
		}
		else if (propertyName.equals("device.settings.network.domainname"))
		{
			return true;
		}
		else if (propertyName.equals("device.settings.network.hostipaddress"))
		{
			// The new value must be a String. A parse result of -1 is treated as unparsable; a
			// result of 0 is accepted only when the DHCP address-release flag, pending or saved,
			// is true, and otherwise goes on to the reserved-address test.
			long value = IpAddresses.parseIpv4((String) newValue);
			BooleanProperty releaseAddress = (BooleanProperty) SystemManager.getPropertyServices().getProperty("device.settings.network.dhcpaddressreleased");
			boolean releaseDhcpAddress;
			if (releaseAddress.getProvisionalIF().hasProvisionalValue())
			{
				releaseDhcpAddress = ((Boolean)releaseAddress.getProvisionalIF().getProvisionalValue()).booleanValue();
			}
			else
			{
				releaseDhcpAddress = releaseAddress.getValue();
			}			
			if ((value == 0) && (releaseDhcpAddress))
			{
				return true;
			}
			else if ((value == -1) || IpAddresses.isReservedAddress((String) newValue))
			{
				property.setValidateError(Phrases.getPhrase(419));
				return false;
			}
			else
				return true;
		}
		else if (propertyName.equals("device.settings.network.subnetmask"))
		{
			long value = IpAddresses.parseIpv4((String) newValue);
			if (value == -1)
			{
				property.setValidateError(Phrases.getPhrase(418));
				return false;
			}
			else if ((value == 0) || ((String) newValue).startsWith("255"))
				return true;
			else
			{
				property.setValidateError(Phrases.getPhrase(418));
				return false;
			}
		}
		else if (propertyName.equals("device.settings.network.tftpaddress1"))
		{
			// Same rule as the host IP: a 0 result is allowed only while address release is set.
			long value = IpAddresses.parseIpv4((String) newValue);
			BooleanProperty releaseAddress = (BooleanProperty) SystemManager.getPropertyServices().getProperty("device.settings.network.dhcpaddressreleased");
			boolean releaseDhcpAddress;
			if (releaseAddress.getProvisionalIF().hasProvisionalValue())
			{
				releaseDhcpAddress = ((Boolean)releaseAddress.getProvisionalIF().getProvisionalValue()).booleanValue();
			}
			else
			{
				releaseDhcpAddress = releaseAddress.getValue();
			}			
			if ((value == 0) && (releaseDhcpAddress))
			{
				return true;
			}
			else if ((value == -1) || IpAddresses.isReservedAddress((String) newValue))
			{
				property.setValidateError(Phrases.getPhrase(419));
				return false;
			}
			else
				return true;
		}
		else if (propertyName.equals("device.settings.network.tftpaddress2"))
		{
			// The second TFTP address has no exception tied to the release flag: it fails only on
			// -1 or when isReservedAddress rejects the text.
			long value = IpAddresses.parseIpv4((String) newValue);
			if ((value == -1) || IpAddresses.isReservedAddress((String) newValue))
			{
				property.setValidateError(Phrases.getPhrase(419));
				return false;
			}
			else
				return true;
		}
		else if (propertyName.equals("device.settings.network.defaultgateway1"))
		{
			// For each gateway and DNS server the only rejections are a parse result of -1 and a
			// reserved address, both reported with phrase 419; anything else is accepted.
			long value = IpAddresses.parseIpv4((String) newValue);
			if ((value == -1) || IpAddresses.isReservedAddress((String) newValue))
			{
				property.setValidateError(Phrases.getPhrase(419));
				return false;
			}
			else if ((IpAddresses.parseIpv4((String) newValue) == 0) || true)
				return true;
			else
				return false;
		}
		else if (propertyName.equals("device.settings.network.defaultgateway2"))
		{
			long value = IpAddresses.parseIpv4((String) newValue);
			if ((value == -1) || IpAddresses.isReservedAddress((String) newValue))
			{
				property.setValidateError(Phrases.getPhrase(419));
				return false;
			}
			else if ((IpAddresses.parseIpv4((String) newValue) == 0) || true)
				return true;
			else
				return false;
		}
		else if (propertyName.equals("device.settings.network.defaultgateway3"))
		{
			long value = IpAddresses.parseIpv4((String) newValue);
			if ((value == -1) || IpAddresses.isReservedAddress((String) newValue))
			{
				property.setValidateError(Phrases.getPhrase(419));
				return false;
			}
			else if ((IpAddresses.parseIpv4((String) newValue) == 0) || true)
				return true;
			else
				return false;
		}
		else if (propertyName.equals("device.settings.network.defaultgateway4"))
		{
			long value = IpAddresses.parseIpv4((String) newValue);
			if ((value == -1) || IpAddresses.isReservedAddress((String) newValue))
			{
				property.setValidateError(Phrases.getPhrase(419));
				return false;
			}
			else if ((IpAddresses.parseIpv4((String) newValue) == 0) || true)
				return true;
			else
				return false;
		}
		else if (propertyName.equals("device.settings.network.defaultgateway5"))
		{
			long value = IpAddresses.parseIpv4((String) newValue);
			if ((value == -1) || IpAddresses.isReservedAddress((String) newValue))
			{
				property.setValidateError(Phrases.getPhrase(419));
				return false;
			}
			else if ((IpAddresses.parseIpv4((String) newValue) == 0) || true)
				return true;
			else
				return false;
		}
		else if (propertyName.equals("device.settings.network.dnsserver1"))
		{
			long value = IpAddresses.parseIpv4((String) newValue);
			if ((value == -1) || IpAddresses.isReservedAddress((String) newValue))
			{
				property.setValidateError(Phrases.getPhrase(419));
				return false;
			}
			else if ((IpAddresses.parseIpv4((String) newValue) == 0) || true)
				return true;
			else
				return false;
		}
		else if (propertyName.equals("device.settings.network.dnsserver2"))
		{
			long value = IpAddresses.parseIpv4((String) newValue);
			if ((value == -1) || IpAddresses.isReservedAddress((String) newValue))
			{
				property.setValidateError(Phrases.getPhrase(419));
				return false;
			}
			else if ((IpAddresses.parseIpv4((String) newValue) == 0) || true)
				return true;
			else
				return false;
		}
		else if (propertyName.equals("device.settings.network.dnsserver3"))
		{
			long value = IpAddresses.parseIpv4((String) newValue);
			if ((value == -1) || IpAddresses.isReservedAddress((String) newValue))
			{
				property.setValidateError(Phrases.getPhrase(419));
				return false;
			}
			else if ((IpAddresses.parseIpv4((String) newValue) == 0) || true)
				return true;
			else
				return false;
		}
		else if (propertyName.equals("device.settings.network.dnsserver4"))
		{
			long value = IpAddresses.parseIpv4((String) newValue);
			if ((value == -1) || IpAddresses.isReservedAddress((String) newValue))
			{
				property.setValidateError(Phrases.getPhrase(419));
				return false;
			}
			else if ((IpAddresses.parseIpv4((String) newValue) == 0) || true)
				return true;
			else
				return false;
		}
		else if (propertyName.equals("device.settings.network.dnsserver5"))
		{
			long value = IpAddresses.parseIpv4((String) newValue);
			if ((value == -1) || IpAddresses.isReservedAddress((String) newValue))
			{
				property.setValidateError(Phrases.getPhrase(419));
				return false;
			}
			else if ((IpAddresses.parseIpv4((String) newValue) == 0) || true)
				return true;
			else
				return false;
		}
		else if (propertyName.equals("device.settings.network.adminvlan") || propertyName.equals("device.settings.network.pcvlan"))
		{
			// The new value must be an Integer. Values of 4096 and above fail with phrase 420,
			// while 4095 and negative values pass this check.
			int value = ((Integer)newValue).intValue();
			
			if (value >= 4096)
			{
				property.setValidateError(Phrases.getPhrase(420));
				return false;
			}
			else
				return true;
		}

		// Every property without its own branch above is accepted.
		return true;
	}

	/**
	 * Cross-checks the whole "Network" group and returns an error phrase, or an empty string when
	 * every check passes or the group is not "Network". Every value is taken from its pending
	 * value when there is one, else from the saved value, so the check covers the settings as they
	 * would be after commit.
	 */
	static String validateNetwork(String groupName)
	{
		if (!groupName.equals("Network"))
			return "";

		StringProperty hostIpProperty;
		StringProperty gateway1Property = null;
		StringProperty gateway2Property = null;
		StringProperty gateway3Property = null;
		StringProperty gateway4Property = null;
		StringProperty gateway5Property = null;
		StringProperty dnsServer1Property = null;
		StringProperty dnsServer2Property = null;
		StringProperty dnsServer3Property = null;
		StringProperty dnsServer4Property = null;
		StringProperty dnsServer5Property = null;
		StringProperty subnetMaskProperty = null;
		StringProperty tftp1_property = null;
		StringProperty tftp2_property = null;
		BooleanProperty alternateTftpProperty = null;
		BooleanProperty ctlInstalled = null;
		BooleanProperty ctlInUse = null;

		// Addresses are parsed into 32-bit ints so that they can be masked and compared bit by bit
		// below.
		int gateway1 = 0;
		int gateway2 = 0;
		int gateway3 = 0;
		int gateway4 = 0;
		int gateway5 = 0;
		int dnsServer1 = 0;
		int dnsServer2 = 0;
		int dnsServer3 = 0;
		int dnsServer4 = 0;
		int dnsServer5 = 0;
		int subnetMask = 0;
		// Holds the host IP itself; the network and host parts are split by masking in the
		// comparisons below.
		int network = 0;

		PropertyManagerServices PS = SystemManager.getPropertyServices();

		gateway1Property = (StringProperty) PS.getProperty("device.settings.network.defaultgateway1");
		if (gateway1Property.getProvisionalIF().hasProvisionalValue())
			gateway1 = IpAddresses.parseIpv4(((String) gateway1Property.getProvisionalIF().getProvisionalValue()));
		else
			gateway1 = IpAddresses.parseIpv4(gateway1Property.getValue());

		gateway2Property = (StringProperty) PS.getProperty("device.settings.network.defaultgateway2");
		if (gateway2Property.getProvisionalIF().hasProvisionalValue())
			gateway2 = IpAddresses.parseIpv4(((String) gateway2Property.getProvisionalIF().getProvisionalValue()));
		else
			gateway2 = IpAddresses.parseIpv4(gateway2Property.getValue());

		gateway3Property = (StringProperty) PS.getProperty("device.settings.network.defaultgateway3");
		if (gateway3Property.getProvisionalIF().hasProvisionalValue())
			gateway3 = IpAddresses.parseIpv4(((String) gateway3Property.getProvisionalIF().getProvisionalValue()));
		else
			gateway3 = IpAddresses.parseIpv4(gateway3Property.getValue());

		gateway4Property = (StringProperty) PS.getProperty("device.settings.network.defaultgateway4");
		if (gateway4Property.getProvisionalIF().hasProvisionalValue())
			gateway4 = IpAddresses.parseIpv4(((String) gateway4Property.getProvisionalIF().getProvisionalValue()));
		else
			gateway4 = IpAddresses.parseIpv4(gateway4Property.getValue());

		gateway5Property = (StringProperty) PS.getProperty("device.settings.network.defaultgateway5");
		if (gateway5Property.getProvisionalIF().hasProvisionalValue())
			gateway5 = IpAddresses.parseIpv4(((String) gateway5Property.getProvisionalIF().getProvisionalValue()));
		else
			gateway5 = IpAddresses.parseIpv4(gateway5Property.getValue());

		dnsServer1Property = (StringProperty) PS.getProperty("device.settings.network.dnsserver1");
		if (dnsServer1Property.getProvisionalIF().hasProvisionalValue())
			dnsServer1 = IpAddresses.parseIpv4(((String) dnsServer1Property.getProvisionalIF().getProvisionalValue()));
		else
			dnsServer1 = IpAddresses.parseIpv4(dnsServer1Property.getValue());

		dnsServer2Property = (StringProperty) PS.getProperty("device.settings.network.dnsserver2");
		if (dnsServer2Property.getProvisionalIF().hasProvisionalValue())
			dnsServer2 = IpAddresses.parseIpv4(((String) dnsServer2Property.getProvisionalIF().getProvisionalValue()));
		else
			dnsServer2 = IpAddresses.parseIpv4(dnsServer2Property.getValue());

		dnsServer3Property = (StringProperty) PS.getProperty("device.settings.network.dnsserver3");
		if (dnsServer3Property.getProvisionalIF().hasProvisionalValue())
			dnsServer3 = IpAddresses.parseIpv4(((String) dnsServer3Property.getProvisionalIF().getProvisionalValue()));
		else
			dnsServer3 = IpAddresses.parseIpv4(dnsServer3Property.getValue());

		dnsServer4Property = (StringProperty) PS.getProperty("device.settings.network.dnsserver4");
		if (dnsServer4Property.getProvisionalIF().hasProvisionalValue())
			dnsServer4 = IpAddresses.parseIpv4(((String) dnsServer4Property.getProvisionalIF().getProvisionalValue()));
		else
			dnsServer4 = IpAddresses.parseIpv4(dnsServer4Property.getValue());

		dnsServer5Property = (StringProperty) PS.getProperty("device.settings.network.dnsserver5");
		if (dnsServer5Property.getProvisionalIF().hasProvisionalValue())
			dnsServer5 = IpAddresses.parseIpv4(((String) dnsServer5Property.getProvisionalIF().getProvisionalValue()));
		else
			dnsServer5 = IpAddresses.parseIpv4(dnsServer5Property.getValue());

		subnetMaskProperty = (StringProperty) PS.getProperty("device.settings.network.subnetmask");

		if (subnetMaskProperty.getProvisionalIF().hasProvisionalValue())
			subnetMask = IpAddresses.parseIpv4(((String) subnetMaskProperty.getProvisionalIF().getProvisionalValue()));
		else
			subnetMask = IpAddresses.parseIpv4(subnetMaskProperty.getValue());

		hostIpProperty = (StringProperty) PS.getProperty("device.settings.network.hostipaddress");
		if (hostIpProperty.getProvisionalIF().hasProvisionalValue())
			network = IpAddresses.parseIpv4((String) hostIpProperty.getProvisionalIF().getProvisionalValue());
		else
			network = IpAddresses.parseIpv4(hostIpProperty.getValue());

		tftp1_property = (StringProperty) PS.getProperty("device.settings.network.tftpaddress1");
		int tftp1 = 0;
		if (tftp1_property.getProvisionalIF().hasProvisionalValue())
			tftp1 = IpAddresses.parseIpv4((String) tftp1_property.getProvisionalIF().getProvisionalValue());
		else
			tftp1 = IpAddresses.parseIpv4(tftp1_property.getValue());

		tftp2_property = (StringProperty) PS.getProperty("device.settings.network.tftpaddress2");
		int tftp2 = 0;
		if (tftp2_property.getProvisionalIF().hasProvisionalValue())
			tftp2 = IpAddresses.parseIpv4((String) tftp2_property.getProvisionalIF().getProvisionalValue());
		else
			tftp2 = IpAddresses.parseIpv4(tftp2_property.getValue());

		BooleanProperty dhcpEnableProperty = (BooleanProperty) PS.getProperty("device.settings.network.dhcpenabled");
		boolean dhcpEnable = false;
		if (dhcpEnableProperty.getProvisionalIF().hasProvisionalValue())
			dhcpEnable = ((Boolean) dhcpEnableProperty.getProvisionalIF().getProvisionalValue()).booleanValue();
		else
			dhcpEnable = dhcpEnableProperty.getValue();

		BooleanProperty dhcpAddressReleased = (BooleanProperty) PS.getProperty("device.settings.network.dhcpaddressreleased");
		boolean dhcpReleased = false;
		if (dhcpAddressReleased.getProvisionalIF().hasProvisionalValue())
			dhcpReleased = ((Boolean) dhcpAddressReleased.getProvisionalIF().getProvisionalValue()).booleanValue();
		else
			dhcpReleased = dhcpAddressReleased.getValue();
		
		alternateTftpProperty = (BooleanProperty) PS.getProperty("device.settings.network.alternatetftp");
		boolean alternateTftp = false;
		if (alternateTftpProperty.getProvisionalIF().hasProvisionalValue())
			alternateTftp = ((Boolean) alternateTftpProperty.getProvisionalIF().getProvisionalValue()).booleanValue();
		else
			alternateTftp = alternateTftpProperty.getValue();
		
		// Both CTL flags are read only from their saved values, never from pending ones.
		ctlInstalled = (BooleanProperty) PS.getProperty("device.settings.security.ctlinstalled");
		ctlInUse = (BooleanProperty) PS.getProperty("device.settings.ctllock");


		// A first TFTP address is required whenever DHCP is off or alternate TFTP is on; for
		// example DHCP on, alternate off and a TFTP address of 0 passes this check.
		if ((tftp1 == 0) && (!dhcpEnable || alternateTftp))
			return Phrases.getPhrase(399);

		else if (ctlInstalled.getValue() && (alternateTftp || !dhcpEnable))
		{
			// With a CTL installed and TFTP servers set by hand, both server strings are looked
			// up. When both lookups return 1, a set CTL lock fails validation with phrase 735;
			// otherwise the CTL is erased and validation continues.
			String server1, server2;
			if (tftp1_property.getProvisionalIF().hasProvisionalValue())
				server1 = (String)tftp1_property.getProvisionalIF().getProvisionalValue();
			else
				server1 = tftp1_property.toString();
			if (tftp2_property.getProvisionalIF().hasProvisionalValue())
				server2 = (String)tftp2_property.getProvisionalIF().getProvisionalValue();
			else
				server2 = tftp2_property.toString();

			if ((CtlSecurity.lookupCtl(server1, 1) == 1) && (CtlSecurity.lookupCtl(server2, 1) == 1))
			{
				if (ctlInUse.getValue())
					return Phrases.getPhrase(735);
				else
					CtlSecurity.eraseCtl();
			}
		}


		// Static addressing: the host, mask, gateways and servers must agree with one another.
		if (!dhcpEnable)
		{
			if (subnetMask == 0 && gateway1 != 0)
				return Phrases.getPhrase(418);
			else if ((network & ~subnetMask) == (IpAddresses.parseIpv4("255.255.255.255") & ~subnetMask))
				return Phrases.getPhrase(418);
			else if ((network & ~subnetMask) == 0)
				return Phrases.getPhrase(418);
	
	
			if (gateway1 != 0)
			{
	
				if ((network & subnetMask) != (gateway1 & subnetMask))
					return Phrases.getPhrase(400);
				if ((gateway2 > 0) && ((network & subnetMask) != (gateway2 & subnetMask)))
					return Phrases.getPhrase(400);
				if ((gateway3 > 0) && ((network & subnetMask) != (gateway3 & subnetMask)))
					return Phrases.getPhrase(400);
				if ((gateway4 > 0) && ((network & subnetMask) != (gateway4 & subnetMask)))
					return Phrases.getPhrase(400);
				if ((gateway5 > 0) && ((network & subnetMask) != (gateway5 & subnetMask)))
					return Phrases.getPhrase(400);
			}
			else
			{
				// Without a first gateway, each positive DNS and TFTP address must lie on the
				// host's own subnet, else phrase 401 is returned.
				if ((dnsServer1 > 0) && ((network & subnetMask) != (dnsServer1 & subnetMask)))
					return Phrases.getPhrase(401);
				if ((dnsServer2 > 0) && ((network & subnetMask) != (dnsServer2 & subnetMask)))
					return Phrases.getPhrase(401);
				if ((dnsServer3 > 0) && ((network & subnetMask) != (dnsServer3 & subnetMask)))
					return Phrases.getPhrase(401);
				if ((dnsServer4 > 0) && ((network & subnetMask) != (dnsServer4 & subnetMask)))
					return Phrases.getPhrase(401);
				if ((dnsServer5 > 0) && ((network & subnetMask) != (dnsServer5 & subnetMask)))
					return Phrases.getPhrase(401);
				
				if ((tftp1 > 0) && ((network & subnetMask) != (tftp1 & subnetMask)))
					return Phrases.getPhrase(401);
				if ((tftp2 > 0) && ((network & subnetMask) != (tftp2 & subnetMask)))
					return Phrases.getPhrase(401);
			}
			// When any of host IP, first gateway or mask is pending, the ones without a pending
			// value are marked changed and committed from their saved values, so all three are
			// reported as changed together; the pending ones are not committed here.
			if (isSuppressed())
			{
				if (hostIpProperty.getProvisionalIF().hasProvisionalValue() || gateway1Property.getProvisionalIF().hasProvisionalValue() || subnetMaskProperty.getProvisionalIF().hasProvisionalValue())
				{
					if (!hostIpProperty.getProvisionalIF().hasProvisionalValue())
					{
						hostIpProperty.setPropertyChanged();
						hostIpProperty.commit();
					}

					if (!gateway1Property.getProvisionalIF().hasProvisionalValue())
					{
						gateway1Property.setPropertyChanged();
						gateway1Property.commit();
					}

					if (!subnetMaskProperty.getProvisionalIF().hasProvisionalValue())
					{
						subnetMaskProperty.setPropertyChanged();
						subnetMaskProperty.commit();
					}
				}

				// A pending alternate-TFTP value is committed directly. The saved TFTP addresses
				// are then re-committed when this edit turned alternate TFTP on or switched DHCP
				// off.
				boolean alternateTftpPending = alternateTftpProperty.getProvisionalIF().hasProvisionalValue();
				if (alternateTftpPending)
				{
					alternateTftpProperty.getProvisionalIF().commitProvisionalValue();
				}
				if ((alternateTftpPending && alternateTftp) ||
					(dhcpEnableProperty.getProvisionalIF().hasProvisionalValue() && !dhcpEnable))
				{
					commitTftpAddresses();
				}
			}
		}
		else
		{
			// With DHCP on, a pending DHCP change without a pending alternate-TFTP value
			// re-commits the saved alternate-TFTP value and marks it changed.
			if (dhcpEnableProperty.getProvisionalIF().hasProvisionalValue() && !alternateTftpProperty.getProvisionalIF().hasProvisionalValue())
			{
				alternateTftpProperty.setPropertyChanged();
				alternateTftpProperty.commit();
			}
		}

		// Reaching this point means no check failed.
		return "";
	}

	/**
	 * Commits every network setting that holds a provisional value.
	 */
	private static void commitPending()
	{
		// Properties committed before a PropertyException stay committed; the exception's message
		// is printed and the rest of the loop is skipped.
		try
		{
			java.util.Enumeration e = SystemManager.getPropertyServices().getProperties("device.settings.network.*");
			while (e.hasMoreElements())
			{
				Property property = (Property) e.nextElement();
				if (isNetworkSetting(property.getName()) && property.getProvisionalIF().hasProvisionalValue())
				{
					property.getProvisionalIF().commitProvisionalValue();
				}
			}
		}
		catch (PropertyException e)
		{
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Re-commits each TFTP address that has a non-empty saved value and no pending value, marking
	 * it changed first. Empty addresses and addresses with a pending value are left alone.
	 */
	private static void commitTftpAddresses()
	{
			StringProperty tftp1_property = null;
			StringProperty tftp2_property = null;
			tftp1_property = (StringProperty) SystemManager.getPropertyServices().getProperty("device.settings.network.tftpaddress1");
			tftp2_property = (StringProperty) SystemManager.getPropertyServices().getProperty("device.settings.network.tftpaddress2");
			if (!tftp1_property.getValue().equals("") && !tftp1_property.getProvisionalIF().hasProvisionalValue())
			{
				tftp1_property.setPropertyChanged();
				tftp1_property.commit();
			}
			if (!tftp2_property.getValue().equals("") && !tftp2_property.getProvisionalIF().hasProvisionalValue())
			{
				tftp2_property.setPropertyChanged();
				tftp2_property.commit();
			}
	}

	/**
	 * Asks the SystemListener service to stop through onStop; because the flag is never reset
	 * here, it holds for the rest of the run.
	 */
	static void requestRestart()
	{
		// The flag is set before the restart call so that later eraseGroup calls skip their own
		// restart requests. The system stops, and the phone starts again.
		restartRequested = true;
		((SystemListener)SystemManager.getService(serviceClass == null ? (serviceClass = loadClass("app.sys.SystemListener")) : serviceClass).getInterface(serviceClass == null ? (serviceClass = loadClass("app.sys.SystemListener")) : serviceClass)).onStop();
	}

	/**
	 * Returns true for "Network", "Settings" and "CTL", and false for every other name.
	 */
	static boolean isKnownGroup(String groupName)
	{
		if (groupName.equals("Network") || groupName.equals("Settings") || groupName.equals("CTL"))
			return true;
		else if (groupName.equals("CTL"))
		{
			Property ctlInstalled = SystemManager.getPropertyServices().getProperty("device.settings.security.ctlinstalled");
			return ((BooleanProperty)ctlInstalled).getValue();
		}
		else
			return false;
	}

	/**
	 * Erases one settings group and returns the message to show, or an empty string. Once
	 * restartRequested is set, every branch returns an empty string and sends no restart of its
	 * own.
	 */
	static String eraseGroup(String groupName, String passThru)
	{
		if (groupName.equals("Network"))
		{
			// The erase flag is set and committed whether or not a restart was already requested;
			// phrase 673 is returned only when none was.
			BooleanProperty erase_network = (BooleanProperty) SystemManager.getPropertyServices().getProperty("device.settings.network.eraseconfiguration");
			erase_network.setValue(true);
			erase_network.commit();

			if (!restartRequested)
			{
				return Phrases.getPhrase(673);
			}
		}
		else if (groupName.equals("DeviceConfig"))
		{
			// When no restart was requested, the stored config properties are removed, a RESTART
			// update is sent, reset cause 519 is recorded when that property exists, and passThru
			// is returned after formatting. With a restart already requested, nothing is removed.
			if (!restartRequested)
			{
				SystemManager.getPropertyServices().removeProperties("device.settings.config.*");
				((SystemListener)SystemManager.getService(serviceClass == null ? (serviceClass = loadClass("app.sys.SystemListener")) : serviceClass).getInterface(serviceClass == null ? (serviceClass = loadClass("app.sys.SystemListener")) : serviceClass)).onConfigUpdate(ConfigManager$3.RESTART);
				try
				{
					// A PropertyException here is printed and does not stop the method from
					// returning the formatted message.
					IntegerProperty resetReason = (IntegerProperty) Property.getProperty("device.status.lastresetcause2");
					if (resetReason != null)
					{
						resetReason.setValue(519);
						resetReason.commit();
					}
				}
				catch (PropertyException e)
				{
					System.out.println("Error in setting the property : " + (e.toString()));
				}
				
				return Phrases.sInstance.format(passThru);
			}
		}
		else if (groupName.equals("CTL"))
		{
			// The CTL is erased in every case; the RESTART update and the formatted message follow
			// only when no restart was requested yet.
			CtlSecurity.eraseCtl();
			if (!restartRequested)
			{
				((SystemListener)SystemManager.getService(serviceClass == null ? (serviceClass = loadClass("app.sys.SystemListener")) : serviceClass).getInterface(serviceClass == null ? (serviceClass = loadClass("app.sys.SystemListener")) : serviceClass)).onConfigUpdate(ConfigManager$3.RESTART);
				return Phrases.sInstance.format(passThru);
			}
		}
		
		return "";
	}

	/**
	 * Fills serviceClass the first time a call site finds it null; the call sites then reuse the
	 * cached class. A missing class is rethrown as the unchecked NoClassDefFoundError, so callers
	 * need no try block.
	 */
	static Class loadClass(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
