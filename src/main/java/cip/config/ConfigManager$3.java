package cip.config;

public final class ConfigManager$3
{
	public static final ConfigManager$3 TEN = new ConfigManager$3(10);
	public static final ConfigManager$3 ZERO = new ConfigManager$3(0);
	public static final ConfigManager$3 MINUS_ONE = new ConfigManager$3(-1);

	/**
	 * The updates the settings ask for: a static network configuration to apply, a restart.
	 */
	public static final ConfigManager$3 STATIC_NETWORK = TEN;
	public static final ConfigManager$3 RESTART = ZERO;

	public final int value;	
	/**
	 * The private constructor limits instances to TEN, ZERO and MINUS_ONE.
	 */
	private ConfigManager$3(int arg)
	{
		value = arg;
	}
}
