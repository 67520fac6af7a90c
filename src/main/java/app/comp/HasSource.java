/*
 * Exposes a ComponentHandler source; Presenter returns its view's handler here.
 */
package app.comp;

public interface HasSource
{
	ComponentHandler getSource();

}
