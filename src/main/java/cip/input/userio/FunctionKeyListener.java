package cip.input.userio;

import app.sys.SysListener;

/**
 * Told of function keys (kind 5) by their code.
 */
public interface FunctionKeyListener extends SysListener {
   void onFunctionKey(int code, KeyAction action);
}
