/*
 * Holds a static Boolean that starts null, and isSet is true only when it is TRUE. The first
 * toggle therefore gives false, and the second gives true.
 */
package cip.input.userio;

public class ToggleFlag {
   private static Boolean state = null;

   public static void toggle() {
      state = state == null ? false : !state;
   }

   public static void reset() {
      state = false;
   }

   public static boolean isSet() {
      return Boolean.TRUE.equals(state);
   }
}
