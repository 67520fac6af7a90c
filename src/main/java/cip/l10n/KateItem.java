package cip.l10n;

/**
 * One named character list of the keypad (Alpha, Numeric, ...): the characters of each key,
 * keys 0 to 9, then star and pound.
 */
public final class KateItem {
  public final String listName;
  public final String[] list;

  public KateItem(String listName, String[] list) {
    this.listName = listName;
    this.list = list;
  }
}
