package app;

import app.sys.SysListener;

/**
 * Listener for menu changes.
 */
public interface MenuListener extends SysListener {
  /**
   * Indicates that a Menu has changed.
   * @param menu the menu's name.
   * @param x the menu x position.
   * @param y the menu y position.
   * @param w the width of the menu.
   * @param diff the changed Features.
   */
  void menuChanged(final String menu, final int x, final int y, final int w, final Feature[] diff);
}
