package app.comp;

import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;

/**
 * Handles the draw information of drawable items.
 */
public interface DrawHandler
{
  /**
   * @param data The DrawInformation to check.
   */
  boolean canDraw(DrawInformation data);

  /**
   * @param data The DrawInformation to check.
   */
  boolean isReady(DrawInformation data);

  /**
   * @param data The completed DrawInformation.
   */
  void listDrawComplete(DrawInformation data);

  /**
   * Splits the draw information for a number of drawables.
   * @param info The DrawInformation to split.
   * @param count The number of drawables.
   */
  DrawInformation[] split(DrawInformation info, int count);

  /**
   * @param family The message family.
   * @param sink The message sink.
   */
  Proxy createSink(MessageFamily family, MessageSink2 sink);

  /**
   * @param proxy The sink to release.
   */
  void releaseSink(Proxy proxy);

  /**
   * Returns true if this handler supports touch.
   */
  boolean supportsTouch();
}
