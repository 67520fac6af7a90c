package cip.props;

import app.sys.ListenerRegistryApi;

/**
 * Interface for component that acts as a source for
 * IPropertyListener messages.
 *
 * @see IPropertyListener
 */
public interface IPropertyListener$Source
  extends ListenerRegistryApi {

  /**
   * Add listener for IPropertyListener messages.
   *
   * @param listener the new listener
   */
  void addListener (IPropertyListener listener);

  /**
   * Remove listener that was previously added.
   *
   * @param listener the old listener
   */
  void removeListener (IPropertyListener listener);
}
