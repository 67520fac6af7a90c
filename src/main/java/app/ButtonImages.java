package app;

import cip.display.r2d.Animation;

/**
 * Holds a normal and a pressed button animation.
 */
final class ButtonImages extends MessageBox {
  /**
   * As a MessageBox subclass it can be passed wherever a MessageBox is expected.
   */
  private Animation normal;
  private Animation pressed;

  public Animation getNormal() {
    return normal;
  }

  public Animation getPressed() {
    return pressed;
  }
}
