/*
 * Acts as the single IndexedSource at index 5, supplying the mode window's bounds and two skin
 * styles looked up by class at that index. Each style class is loaded by name on first use and
 * cached in a static field, so later calls skip Class.forName. Only INSTANCE exists, since the
 * constructor is private.
 */
package cip.msg;

import app.comp.DrawInformation;
import app.comp.IndexedSource;
import cip.display.r2d.SkinManager;
import cip.display.r2d.SoftKeyStyle;

public final class MessageComponentFactory
implements IndexedSource {
  static Class r2dClass;
  static Class r2dAoClass;

  private MessageComponentFactory() {
  }

  public Object fetchFirst() {
    return new
      DrawInformation(SkinManager.modeWindow.getBounds(),
                      SkinManager.modeWindow);
  }

  /**
   * The first call loads SettingsStyle and stores it in r2dClass. Later calls reuse the cached
   * class.
   */
  public Object produce() {
    // connect with the drawing elements
    return SkinManager.getStyle((r2dClass != null)? r2dClass
                                : (r2dClass = loadClass("cip.display.r2d.SettingsStyle")),
      5);
  }

  public Object fetchThird() {
    // The result is cast to SoftKeyStyle, so a different style registered at index 5 would throw
    // ClassCastException here.
    return (SoftKeyStyle) SkinManager.getStyle((r2dAoClass != null) ? r2dAoClass
                                                    : (r2dAoClass = loadClass("cip.display.r2d.SoftKeyStyle")),
                                                    5);
  }

  public int getIndex() {
    return 5;
  }

  public static final IndexedSource INSTANCE =
    new MessageComponentFactory();

  /**
   * Turns the checked ClassNotFoundException into an unchecked error, so it can be used inline
   * inside the conditional expressions above.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
