package app;

import java.util.Hashtable;

/**
 * The keys of the keypad. Each key knows the character printed on it, and its string form is its
 * index on the keypad: 1 to 9 for the digit keys, 10 for star, 11 for zero and 12 for pound.
 */
public final class KeyPressEvent {
  public static final KeyPressEvent KEY_1 = new KeyPressEvent('1', 1);
  public static final KeyPressEvent KEY_2 = new KeyPressEvent('2', 2);
  public static final KeyPressEvent KEY_3 = new KeyPressEvent('3', 3);
  public static final KeyPressEvent KEY_4 = new KeyPressEvent('4', 4);
  public static final KeyPressEvent KEY_5 = new KeyPressEvent('5', 5);
  public static final KeyPressEvent KEY_6 = new KeyPressEvent('6', 6);
  public static final KeyPressEvent KEY_7 = new KeyPressEvent('7', 7);
  public static final KeyPressEvent KEY_8 = new KeyPressEvent('8', 8);
  public static final KeyPressEvent KEY_9 = new KeyPressEvent('9', 9);
  public static final KeyPressEvent KEY_STAR = new KeyPressEvent('*', 10);
  public static final KeyPressEvent KEY_0 = new KeyPressEvent('0', 11);
  public static final KeyPressEvent KEY_POUND = new KeyPressEvent('#', 12);

  /**
   * The bottom row by keypad position, so KEY_1 to KEY_12 walk the keypad in order.
   */
  public static final KeyPressEvent KEY_10 = KEY_STAR;
  public static final KeyPressEvent KEY_11 = KEY_0;
  public static final KeyPressEvent KEY_12 = KEY_POUND;

  private static final KeyPressEvent[] KEYS = {
    KEY_1, KEY_2, KEY_3, KEY_4, KEY_5, KEY_6, KEY_7, KEY_8, KEY_9, KEY_STAR, KEY_0, KEY_POUND
  };

  /**
   * Letters to the digit of the key that carries them, both as one-character strings.
   */
  private static Hashtable alphaMap = new Hashtable();

  /**
   * The character printed on the key.
   */
  public final char symbol;
  private final int index;

  private KeyPressEvent(char symbol, int index) {
    this.symbol = symbol;
    this.index = index;
  }

  /**
   * Sets the letters each digit key carries, as the localization's alpha list gives them.
   */
  public static void setAlphaMap(Hashtable map) {
    alphaMap = map;
  }

  /**
   * The key for a digit, star, pound or a letter of the alpha map; null for any other character.
   */
  public static KeyPressEvent fromChar(char c) {
    for (int i = 0; i < KEYS.length; i++) {
      if (KEYS[i].symbol == c) return KEYS[i];
    }

    String digit = (String)alphaMap.get(String.valueOf(c));
    if (digit == null) {
      digit = (String)alphaMap.get(String.valueOf(Character.toLowerCase(c)));
    }
    return digit != null && digit.length() == 1 ? fromChar(digit.charAt(0)) : null;
  }

  public String toString() {
    return String.valueOf(index);
  }
}
