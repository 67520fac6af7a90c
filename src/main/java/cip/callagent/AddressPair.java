/*
 * Pairs a directory number with a display name; two pairs are equal only when both their strings
 * are equal.
 */
package cip.callagent;

public final class AddressPair {
	public final String dn;
	public final String displayName;
	public static final AddressPair EMPTY = new AddressPair("", "");

	public AddressPair(String s, String s1) {
		dn = s;
		displayName = s1;
	}

	public boolean equals(Object obj) {
		if (obj instanceof AddressPair) {
			return this.dn.equals(((AddressPair) obj).dn) 
			&& this.displayName.equals(((AddressPair) obj).displayName);
		}
		return false;
	}
}
