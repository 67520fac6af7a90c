/*
 * Writes this push response, as its XML string, to a file under the scratchpad prefix and reports
 * the outcome to the HTTP service. The constructor opens the writer, and writeFile writes, flushes
 * and closes it, then calls updateCgi with the given status and max age, or with 0 and 3 on any
 * failure.
 */
package app.http;

import java.io.IOException;

/**
 * Write an provided xml data to a filePath

 */
final class FileWriteTask extends cip.push.PushResponse
{
  private String fileName;
  private cip.io.FileSystemWriter writer;

  public FileWriteTask(int pushRequest, String fileName)
  {
    super(pushRequest);
    this.fileName = fileName;
    try
    {
      this.writer = new cip.io.FileSystemWriter(cip.io.StoragePaths.SCRATCHPAD_PREFIX + fileName);
    }
    catch(IOException e)
    {
      // A null writer records that the file could not be opened; writeFile checks it before
      // writing.
      writer = null;
    }
  }

  public void writeFile(int id, int status, int maxAge)
  {
    if (writer == null)
    {
      HttpService.getInstance().updateCgi(id, 0, 3);
    }
    else
    {
      try
      {
        writer.write(this.toXmlString());
        writer.flush();
        writer.close();
        HttpService.getInstance().updateCgi(id, status, maxAge);
      }
      catch(IOException e)
      {
        try
        {
          // Closing here is best effort, so a second failure cannot stop the failure report below.
          writer.close();
        }
        catch(Exception ignored)
        {
        }
        HttpService.getInstance().updateCgi(id, 0, 3);
      }
    }
  }
}
