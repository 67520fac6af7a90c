/*
 * Capability checks: three flags always return true, and the entry limit comes from ConfigLimits.
 */
package cip.config;

public final class ConfigFlags
{
	public static boolean isAvailable()
	{
		return true;
	}

	public static boolean isReady()
	{
		return true;

	}
	public static boolean isActive()
	{
		return true;
	}

	public static int getMaxEntries()
	{
		return ConfigLimits.getSlotCount();	
	}
}
