/*
 * Fixed set of trace levels, each an int value with a printed label; Tracer compares values so a
 * higher value is more severe, and treats OFF specially.
 */
package cip.trace;

public class Level
{
	public static final Level FINE = new Level(1, "FINE");
	public static final Level INFO = new Level(2, "INFO");
	public static final Level WARNING = new Level(3, "WARNING");
	public static final Level SEVERE = new Level(4, "SEVERE");
	public static final Level OFF = new Level(100, "OFF");
	/**
	 * The level every channel starts at (TraceConstants.DEFAULT_LEVEL).
	 */
	public static final Level DEFAULT = OFF;
	private int value;
	private String label;

	/**
	 * Private, so these five are the only instances and Tracer can compare levels with ==.
	 */
	private Level(int value, String label)
	{
		this.value = value;
		this.label = label;
	}

	public int getValue()
	{
		return value;
	}

	public String toString()
	{
		return label;
	}


}
