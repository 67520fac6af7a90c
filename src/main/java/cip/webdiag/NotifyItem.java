package cip.webdiag;

import app.MessageQueue;
import cip.io.FileSystemWriter;
import app.sys.HasInterfaces;
import app.sys.SystemManager;
import cip.xml.XmlElement;

public final class NotifyItem extends XmlElement
{
  private static final String tagName = "Notify";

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
      text = q.getNotify();
    }
    out.writeString(text);
  }

  protected void writeName(FileSystemWriter out)
  {
    out.writeString("Notify");
  }
  
}
