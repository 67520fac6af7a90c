package cip.callagent;

/**
 * Four fixed instances compared by identity. toString gives e.g. "CallSecurity-encrypted".
 */
public final class SecurityLevel
{	public static final SecurityLevel UNKNOWN = new SecurityLevel("unknown");
	public static final SecurityLevel AUTHENTICATED = new SecurityLevel("authenticated");
	public static final SecurityLevel UNAUTHENTICATED = new SecurityLevel("unauthenticated");
	public static final SecurityLevel ENCRYPTED = new SecurityLevel("encrypted");
	/**
	 * No end-to-end security, as when the media channel closes: the level a call starts with.
	 */
	public static final SecurityLevel NONE = UNKNOWN;
	private final String label;

	private SecurityLevel(String l) { label = l; }
	public String toString() { return "CallSecurity-" + label; }
}
