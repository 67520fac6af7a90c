package app;

/**
 * Constants of the application layer.
 */
public final class AppConstants {
  /**
   * High-water mark of the application manager's message queue.
   */
  public static final int THREAD_LIMIT = 20;

  private AppConstants() {
  }
}
