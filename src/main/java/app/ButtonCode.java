package app;

/**
 * The buttons of a screen other than the keypad: the soft keys under the screen and the two extra
 * keys beside it. Each constant is its own identity, so buttons compare with ==.
 */
public final class ButtonCode {
  public static final ButtonCode FIRST_SOFT_KEY = new ButtonCode("FIRST_SOFT_KEY");
  public static final ButtonCode SECOND_SOFT_KEY = new ButtonCode("SECOND_SOFT_KEY");
  public static final ButtonCode EXTRA_KEY_1 = new ButtonCode("EXTRA_KEY_1");
  public static final ButtonCode EXTRA_KEY_2 = new ButtonCode("EXTRA_KEY_2");

  private final String name;

  private ButtonCode(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }
}
