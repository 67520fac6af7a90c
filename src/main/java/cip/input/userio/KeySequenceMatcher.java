/*
 * Tracks one listener's progress through a pattern string, comparing each key's symbol with the
 * next pattern character. A full match resets the progress before the callback, and any mismatch
 * restarts from the first character.
 */
package cip.input.userio;

final class KeySequenceMatcher {
   private final String pattern;
   private final PatternListener callback;
   /**
    * Count of pattern characters matched so far; between calls it is always below the pattern
    * length.
    */
   private int matchIndex;

   private KeySequenceMatcher(String pattern, PatternListener listener) {
      this.pattern = pattern;
      this.callback = listener;
      this.reset();
   }

   /**
    * For example, with pattern "12", keys 1 then 2 raise matchIndex to 1 and then to 2. That
    * equals the length, so the matcher resets and calls back with "12".
    */
   private void advance(KeyPadKey key) {
      if (this.pattern.charAt(this.matchIndex) == key.keyCode.symbol) {
         ++this.matchIndex;
         if (this.matchIndex == this.pattern.length()) {
            this.reset();
            this.callback.patternMatched(this.pattern);
         }
      } else {
         this.reset();
      }

   }

   private void reset() {
      this.matchIndex = 0;
   }

   KeySequenceMatcher(String pattern, PatternListener listener, SyntheticAccess access) {
      this(pattern, listener);
   }

   static PatternListener getCallback(KeySequenceMatcher matcher) {
      return matcher.callback;
   }

   static String getPattern(KeySequenceMatcher matcher) {
      return matcher.pattern;
   }

   static void resetMatch(KeySequenceMatcher matcher) {
      matcher.reset();
   }

   static void advanceMatch(KeySequenceMatcher matcher, KeyPadKey key) {
      matcher.advance(key);
   }
}
