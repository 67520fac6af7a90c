/*
 * Menu item with a rectangle given by x, y, width and height, stored unchecked.
 */
package cip.xml;

public class RectMenuItem extends MenuItem {
  public final int x;
  public final int y;
  public final int width;
  public final int height;

  RectMenuItem(String label, String action, int x, int y, int width, int height) {
    super(label, action);
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }
}
