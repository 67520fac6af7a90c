/*
 * Abstract lifecycle for configuration tasks; ConfigFactory supplies ConfigNode.
 */
package cip.config;

abstract class ConfigTask
{
	protected abstract void init();
	protected abstract void reset();
	protected abstract void flush();
	protected abstract void close();
	protected abstract void setMode(final int m);
}
