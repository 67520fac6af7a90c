package cip.io;

/**
 * Methods to simplify IP address work and/or OS-dependent DNS stuff.
 * All IP address handling is done as int, so a reference to an IP address
 * is returned as int. An address "192.168.1.1" for example is represented
 * as the following number: 11000000 10101000 00000001 00000001,
 * corresponding to C0A80101.
 */
public final class IpAddresses {
	public static final int ONE = 1;
	public static final int THREE = 3;
	public static final int FOUR = 4;
	public static final int TWO = 2;

	private IpAddresses() {
	}

	public static String resolveHostName(String hostName) {
		return Util.getHostByName(hostName);
	}

	public static int getLastDnsError() {
		return Util.getLastDNSError();
	}

	public static void setCurrentThreadName(String name) {
		Util.setThreadName(name);
	}
	
	public static String ipToString(int IP) {
		String IPString = "";
		try {
			for (int i = 0; i < 4; i++) {
				IPString += (IP >> 24 - i * 8) & 0xFF;
				if (i < 3)
					IPString += ".";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return IPString;
	}

	private static boolean isOctet(int oct) {
		return (oct <= 0xFF && oct >= 0);
	}

	public static int parseIpv4(String S) {
		int IP = 0;
		int o1;
		int o2;
		int o3;
		int o4;
		try {
			int start = 0;

			int end = S.indexOf('.');
			o1 = Integer.valueOf(S.substring(start, end));
			start = end + 1;

			end = S.indexOf('.', start);
			o2 = Integer.valueOf(S.substring(start, end));
			start = end + 1;

			end = S.indexOf('.', start);
			o3 = Integer.valueOf(S.substring(start, end));
			start = end + 1;

			// Extra dots end up in the last part, so parsing fails and the result is -1.
			o4 = Integer.valueOf(S.substring(start));

			boolean valid = isOctet(o1) && isOctet(o2) && isOctet(o3) && isOctet(o4);

			if (valid && o1 != 0) {
				IP = (o1 << 24) + (o2 << 16) + (o3 << 8) + o4;
			} else {
				IP = -1;
			}
		} catch (StringIndexOutOfBoundsException ex) {
			if (S.equals("")) {
				IP = 0;
			} else {
				IP = -1;
			}
		} catch (NumberFormatException ex) {
			IP = -1;
		}

		return IP;
	}

	public static boolean isReservedAddress(String ipAddress) {
		int end = ipAddress.indexOf('.');
		// No dot, or a leading dot, counts as first octet 0. A non-numeric first part throws
		// NumberFormatException to the caller.
		long octet1 = (end <= 0) ? 0 : Integer.valueOf(ipAddress.substring(0, end));
		return ipAddress.equals("255.255.255.255") || ipAddress.equals("0.0.0.0") || ipAddress.equals("127.0.0.1") || octet1 >= 224;
	}
}
