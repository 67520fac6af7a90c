package cip.webdiag;

import cip.io.FileSystemWriter;
import app.sys.SystemManager;
import cip.xml.XmlElement;

/**
 * Writes the running application's current status bar text as a Status element.
 */
public final class StatusItem extends XmlElement
{
  private static final String tagName = "Status";

  protected void writeBody(FileSystemWriter out)
  {
    out.writeString(SystemManager.getRuntime().getApplication().getDisplay().getStatusBar().getText());
  }

  protected void writeName(FileSystemWriter out)
  {
    out.writeString("Status");
  }
}
