package app.sys;

/**
 * Marker interface.
 */
public interface ServiceDescriptor
	extends
		SysListener
{
}
