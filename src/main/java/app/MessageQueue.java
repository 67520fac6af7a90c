package app;

import app.sys.SysListener;

/**
 * The phone's transient messages: notifications posted for a while (tooltips, hints) and the
 * prompts applications set as key commands. MessageQueueService publishes it.
 */
public interface MessageQueue extends SysListener {
  /**
   * Shows the box as a notification for the given time; 0 keeps it until it is removed.
   */
  void post(MessageBox box, long duration);

  /**
   * Takes a posted box down before its time; a box not shown is ignored.
   */
  void remove(MessageBox box);

  /**
   * Sets the box as prompt for its own delay (0: until removed).
   */
  void addCommand(MessageBox box);

  void addCommand(MessageBox box, int delay);

  void removeCommand(MessageBox box);

  /**
   * The text of the prompt shown, or "" without one.
   */
  String getPrompt();

  /**
   * The text of the notification shown, or "" without one.
   */
  String getNotify();

  /**
   * The prompt shown first (null without one), then the notifications shown, highest priority
   * first.
   */
  MessageBox[] getBoxes();
}
