/*
 * Menu item that adds nothing to MenuItem except a public constructor.
 */
package cip.xml;

public class PlainMenuItem extends MenuItem {
  public PlainMenuItem(String label, String action) {
    super(label, action);
  }
}
