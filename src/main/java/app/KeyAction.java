package app;

/**
 * The navigation keys of a screen, one constant per key code from 1 to 8. Each constant is its own
 * identity, so actions compare with ==.
 */
public final class KeyAction {
  public static final KeyAction KEY_A = new KeyAction(1);
  public static final KeyAction KEY_B = new KeyAction(2);
  public static final KeyAction KEY_C = new KeyAction(3);
  public static final KeyAction KEY_D = new KeyAction(4);
  public static final KeyAction KEY_E = new KeyAction(5);
  public static final KeyAction KEY_F = new KeyAction(6);
  public static final KeyAction KEY_G = new KeyAction(7);
  public static final KeyAction KEY_H = new KeyAction(8);

  private static final KeyAction[] BY_CODE = { KEY_A, KEY_B, KEY_C, KEY_D, KEY_E, KEY_F, KEY_G, KEY_H };

  private final int code;

  private KeyAction(int code) {
    this.code = code;
  }

  /**
   * The action of a navigation key code, null for a code outside 1 to 8.
   */
  public static KeyAction fromCode(int code) {
    return code >= 1 && code <= BY_CODE.length ? BY_CODE[code - 1] : null;
  }

  public int getCode() {
    return code;
  }
}
