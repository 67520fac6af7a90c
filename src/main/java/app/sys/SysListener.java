package app.sys;

/**
 * The SysListener interface representing a system listener.
 *
 * <p>Marker interface shared by the system listeners.
 *
 */

public interface SysListener {}
