/*
 * Wraps an integer IP configuration status code, giving each known code a readable name and
 * testing whether the state counts as usable. Codes -1, 0 and 14 have named SET_DHCP constants,
 * while 1 through 13 appear only as literals in the two switches.
 */
package cip.setg;

import cip.props.IntegerProperty;

/**
 * Property corresponding to enum ipvalid
 *
 */
public final class IpValidProperty extends IntegerProperty
{
	public static final int SET_DHCP_DISABLED	= -1;	// Set DHCP to OFF
	public static final int SET_DHCP_FAST		= 0;	// Set DHCP to FAST (normal)

	public static final int SET_DHCP_COLDBOOT	= 14;	// Set DHCP to COLDBOOT

	public IpValidProperty()
	{
		// A new instance starts at 5, which toString names DHCP INIT and isValid rejects.
		this(5);
	}

	/**
	 * Main Constructor
	 * @param value
	 */
	public IpValidProperty(	int value )
	{
		super(value);
	}


	public String toString()
	{
		StringBuffer str = new StringBuffer();
		// Any code outside -1 to 14 reaches default and yields NOT VALID ENUM, so an unknown value
		// never throws.
		switch (getValue())
		{
		case SET_DHCP_DISABLED:		
			str.append("SET DHCP DISABLED");
			break;
		case SET_DHCP_FAST:			
			str.append("SET DHCP FAST");
			break;
		case 1:						
			str.append("DHCP BOUND");
			break;
		case 2:						
			str.append("DHCP DISABLED");
			break;
		case 3:						
			str.append("CDP INIT");
			break;
		case 4:						
			str.append("DHCP RESYNC");
			break;
		case 5:						
			str.append("DHCP INIT");
			break;
		case 6:						
			str.append("DHCP REBOOT");
			break;
		case 7:						
			str.append("DHCP REQUESTING");
			break;
		case 8:						
			str.append("DHCP RENEWING");
			break;
		case 9:						
			str.append("DHCP REBINDING");
			break;
		case 10:					
			str.append("DHCP INVALID");
			break;
		case 11:					
			str.append("DHCP UNRECOGNIZED");
			break;
		case 12:					
			str.append("DHCP WAITING COLDBOOT TIMEOUT");
			break;
		case 13:					
			str.append("CDP BOUND");
			break;
		case SET_DHCP_COLDBOOT:		
			str.append("SET DHCP COLDBOOT");
			break;
		default:
			str.append("NOT VALID ENUM");
		}
		return str.toString();
	}

	// Whether the value denotes a usable IP configuration.
	public boolean isValid()
	{
		boolean retVal = false;
		// Only 1, 2, 4, 8 and 9 return true; every other code, including all three SET_DHCP
		// values, leaves the switch with false.
		switch (getValue())
		{
		case 1:		// DHCP_BOUND:
		case 2:		// DHCP_DISABLED:
		case 4:		// DHCP_RESYNC:
		case 8:		// DHCP_RENEWING:
		case 9:		// DHCP_REBINDING:
			retVal = true;
			break;
		}
		return retVal;
	}

	// Property
	public final int getClassVersion() { return 1; }
}
