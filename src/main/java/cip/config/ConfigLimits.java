/*
 * Fixed limits: eight slots, and toIndex maps a one-based slot to a zero-based index, for example
 * 1 to 0 and 8 to 7.
 */
package cip.config;

public class ConfigLimits
{
	private static final int slotCount = 8;

	public static final int getSlotCount()
	{
		return slotCount;
	}

	public static final boolean isCompatible()
	{
		return true;
	}

	public static final int toIndex(int slot)
	{
		return slot-1;
	}

	public static final int keepValue(int value)
	{
		return value;
	}
}
