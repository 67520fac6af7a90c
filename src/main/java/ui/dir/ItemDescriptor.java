/*
 * Immutable row data with a key, display value, list index and xsi flag; the shorter constructors
 * default index to -1 and xsi to false.
 */
package ui.dir;

public class ItemDescriptor
    {
    public final String key;
    public final int index;
    public final String value;
    public final boolean xsi;

    public ItemDescriptor(String key,String ip,int index,boolean xsi)
	{
	this.key = key;
	this.index=index;
	value = ip;
	this.xsi = xsi;
	}

    public ItemDescriptor(String key,String ip,int position)
	{
	this(key,ip,position, false);
	}

    public ItemDescriptor(String key,String ip)
	{
	this(key,ip,-1, false); // -1: no index assigned
	}
    };
