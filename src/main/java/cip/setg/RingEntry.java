/*
 * Immutable record of a line instance, its ring value and an XML file name, passed as widget data
 * to the factory s.
 */
package cip.setg;

class RingEntry {
	
	public RingEntry(int instance, int value, String url)
	{
		this.value = value;
		this.instance = instance;
		xmlFileName = url;
	}
	
	public final int value;
	public final int instance;
	public final String xmlFileName;

}
