package app;

/**
 * A text the message queue shows: a prompt, a notification or a key command. The priority picks
 * which of several shown boxes wins (higher wins); a delay of 0 keeps the box until it is removed.
 */
public class MessageBox {
  private final String text;
  private final int delay;
  private final int priority;

  public MessageBox(String text, int priority) {
    this(text, 0, priority);
  }

  public MessageBox(String text, int delay, int priority) {
    this.text = text;
    this.delay = delay;
    this.priority = priority;
  }

  /**
   * Only ButtonImages, which carries images instead of a text.
   */
  MessageBox() {
    this(null, 0, 0);
  }

  public final String getText() {
    return text;
  }

  public final int getDelay() {
    return delay;
  }

  public final int getPriority() {
    return priority;
  }
}
