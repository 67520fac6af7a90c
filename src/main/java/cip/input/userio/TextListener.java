package cip.input.userio;

import app.sys.SysListener;

/**
 * Takes typed characters (kind 13); a backspace deletes the last one.
 */
public interface TextListener extends SysListener {
   void typeChar(char ch);

   void deleteLastChar();
}
