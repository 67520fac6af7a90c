package cip.input.userio;

import app.sys.SysListener;

/**
 * Told when the keypad keys pressed spell a pattern given to KeyPatternService.addPattern.
 */
public interface PatternListener extends SysListener {
   void patternMatched(String pattern);
}
