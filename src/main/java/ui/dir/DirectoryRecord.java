package ui.dir;

/**
 * One entry of a directory as a line shows it: the primary text (the name), the secondary text
 * (the number) and the extra text that goes with them.
 */
public final class DirectoryRecord
    {
    public final String primary;
    public final String secondary;
    public final String extra;

    public DirectoryRecord(String primary, String secondary, String extra)
	{
	this.primary = primary;
	this.secondary = secondary;
	this.extra = extra;
	}
    }
