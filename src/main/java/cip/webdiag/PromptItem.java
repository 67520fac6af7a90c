package cip.webdiag;

import app.MessageQueue;
import cip.io.FileSystemWriter;
import app.sys.HasInterfaces;
import app.sys.SystemManager;
import cip.xml.XmlElement;

public final class PromptItem extends XmlElement
{
  private static final String tagName = "Prompt";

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
      text = q.getPrompt();
    }
    out.writeString(text);
  }

  protected void writeName(FileSystemWriter out)
  {
    out.writeString("Prompt");
  }
}
