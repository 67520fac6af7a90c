/*
 * An integer property holding an IP traffic-class byte whose text form is the DSCP class name.
 * toString maps each listed value to its name, 0 to a phrase from Phrases, and any other value to
 * an empty string.
 */
package cip.io;

import cip.l10n.Phrases;
import cip.props.IntegerProperty;

public final class DscpProperty extends IntegerProperty {
	private static final int CLASS_VERSION = 2;
	public static final String SERVICES_KEY = "device.config.io.dscp.services";
	public static final String CONFIG_KEY = "device.config.io.dscp.config";
	public static final String CONNECTIONS_KEY = "device.config.io.dscp.connections";
	public static final int CS3 = 96;
	public static final int BEST_EFFORT = 0;
	public static final int NONE = 0;

	@Override
	public String toString() {
		String dscp = "";
		// Cases are DSCP code points shifted left by two, their place in the ToS byte; e.g. CS3 is
		// code point 24, stored as 96, and EF is 46, stored as 184.
		switch (getValue()) {
			case BEST_EFFORT:
				dscp = Phrases.getPhrase(627);
				break;
			case 32:
				dscp = "CS1";
				break;
			case 40:
				dscp = "AF11";
				break;
			case 48:
				dscp = "AF12";
				break;
			case 56:
				dscp = "AF13";
				break;
			case 64:
				dscp = "CS2";
				break;
			case 72:
				dscp = "AF21";
				break;
			case 80:
				dscp = "AF22";
				break;
			case 88:
				dscp = "AF23";
				break;
			case CS3:
				dscp = "CS3";
				break;
			case 104:
				dscp = "AF31";
				break;
			case 112:
				dscp = "AF32";
				break;
			case 120:
				dscp = "AF33";
				break;
			case 128:
				dscp = "CS4";
				break;
			case 136:
				dscp = "AF41";
				break;
			case 144:
				dscp = "AF42";
				break;
			case 152:
				dscp = "AF43";
				break;
			case 160:
				dscp = "CS5";
				break;
			case 184:
				dscp = "EF";
				break;
			case 192:
				dscp = "CS6";
				break;
			case 224:
				dscp = "CS7";
				break;
			default:
				break;
		}
		return dscp;
	}

	public DscpProperty(int initValue) {
		setValue(initValue);
	}

	/**
	 * Defaults to 0, best effort.
	 */
	public DscpProperty() {
		setValue(BEST_EFFORT);
	}

	@Override
	public int getClassVersion() {
		return CLASS_VERSION;
	}
}
