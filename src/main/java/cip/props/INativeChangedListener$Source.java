package cip.props;

import app.sys.ListenerRegistryApi;

/**
 * Interface for component that acts as a source for
 * INativeChangedListener messages.
 *
 * @see INativeChangedListener
 */
public interface INativeChangedListener$Source
  extends ListenerRegistryApi {

  /**
   * Add listener for INativeChangedListener messages.
   *
   * @param listener the new listener
   */
  void addListener (INativeChangedListener listener);

  /**
   * Remove listener that was previously added.
   *
   * @param listener the old listener
   */
  void removeListener (INativeChangedListener listener);
}
