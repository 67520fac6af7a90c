package cip.input.userio;

/**
 * Handles the kinds that have no listener category of their own.
 */
public interface InputHandler {
   void handleInput(int kind, int code, KeyAction action);
}
