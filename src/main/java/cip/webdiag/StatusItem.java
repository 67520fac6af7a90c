package cip.webdiag;

import app.MessageQueue;
import cip.io.FileSystemWriter;
import app.sys.HasInterfaces;
import app.sys.SystemManager;
import cip.xml.XmlElement;

/**
 * Writes the running application's current status bar text as a Status element: the status bar
 * is the message queue's line, which shows a notification over the prompt.
 */
public final class StatusItem extends XmlElement
{
  private static final String tagName = "Status";

  /**
   * The body is empty when no provider for MessageQueue is registered, but the element is still
   * written.
   */
  protected void writeBody(FileSystemWriter out)
  {
    String text = "";
    HasInterfaces hi = SystemManager.getService(MessageQueue.class);
    if (hi != null)
    {
      MessageQueue q = (MessageQueue) hi.getInterface(MessageQueue.class);
      text = q.getNotify().length() > 0 ? q.getNotify() : q.getPrompt();
    }
    out.writeString(text);
  }

  protected void writeName(FileSystemWriter out)
  {
    out.writeString("Status");
  }
}
