package cip.input.userio;

/**
 * state stays null until first written, and isSet is true only when it holds TRUE.
 */
public class ToggleFlag {
   private static Boolean state = null;

   public static void toggle() {
      boolean newValue = state == null ? false : !state;
      state = newValue;
   }

   public static void reset() {
      boolean newValue = false;
      state = newValue;
   }

   public static boolean isSet() {
      return Boolean.TRUE.equals(state);
   }
}
