/*
 * Collects the answer to one servlet request in the slot the HTTP service gave it: status, content
 * type, cache time and headers, with the body written to a scratchpad file through openWriter.
 * finish closes any open output and reports these values with updateServlet, and abort closes the
 * output and reports failure through updateCgi. After a cancel, finish or abort, the state field
 * makes the next finish do nothing, so one slot is not reported twice.
 */
package app.http;

import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.trace.Level;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Handles the http response for one specified request
 */

public class ResponseHandler
{
  /**
   * 1 means the next finish returns at once and resets this to 0; 0 means finish reports normally.
   */
  private int state;
  private int slot;
  private String fileName;
  private HttpRequest request;
  private cip.io.FileSystemWriter writer;
  private FileOutputStream outputStream;
  private Vector headers;
  private String charset;
  private int contentType;
  private int status;
  private int cacheTime;
  private static HttpService service;

  public ResponseHandler(int slot, String fileName, HttpRequest request)
  {
    super();
    if(service == null)
    {
      service = HttpService.getInstance();
    }
    state       = 0;
    this.slot   = slot;
    this.fileName = fileName;
    this.request  = request;
    cacheTime     =  0;
    // These are the defaults until the servlet calls the setters.
    charset       = new String("ISO-8859-1");
    contentType   = 6;
    status        = 0;
    outputStream  = null;
    writer        = null;
    headers       = null;
  }

  public void finish()
  {
    String[] headers   = null;
    String[] values    = null;
    // a cancelled handler skips one completion
    if (state == 1)
    {
      state = 0;
      return;
    }

    if (outputStream != null)
    {
      try
      {
        outputStream.close();
      }
      catch(IOException e)
      {
        // A failed close clears the reference, but the result is still reported below.
        outputStream = null;
      }
    }
    if (writer != null)
    {
      try
      {
        writer.close();
      }
      catch(IOException e)
      {
        writer = null;
      }
    }
    // With no headers, null arrays are passed to updateServlet.
    if (this.headers != null)
    {
      int size     = this.headers.size();
      headers = new String[size];
      values  = new String[size];
      for (int i = 0; i < size; i++)
      {
          headers[i] = ((NameValuePair)this.headers.elementAt(i)).getName();
          values[i]  = ((NameValuePair)this.headers.elementAt(i)).getValue();
      }
    }
    service.updateServlet(slot, status, contentType, cacheTime, headers, values);
    // The slot is answered: a servlet that finishes itself is not reported again when its
    // worker finishes it, which could complete the next request given the same slot.
    state = 1;
  }

  public void abort()
  {
    if (outputStream != null)
    {
      try
      {
        outputStream.close();
      }
      catch(IOException e)
      {
        outputStream = null;
      }
    }
    if (writer != null)
    {
      try
      {
        writer.close();
      }
      catch(IOException e)
      {
        writer = null;
      }
    }
    // Abort always reports 0 and 6, whatever status the servlet had set.
    service.updateCgi(slot, 0, 6);
    state = 1;
  }

  public void setStatus(int status)
  {
    this.status        = status;
  }

  public void setContentType(int contentType)
  {
    this.contentType    = contentType;
  }

  public void setCacheTime(int maxAge)
  {
    this.cacheTime    = maxAge;
  }

  public cip.io.FileSystemWriter openWriter()
  {
    // A response uses either the stream or the writer, not both. A second call returns the same
    // writer, so repeated calls append to one file.
    if (outputStream != null)
    {
      MicroServletContainer.trace.log(Level.SEVERE, "OutputStream already opend. Cannot open FileWriter too");
      return (null);
    }
    if (writer != null)
    {
      return (writer);
    }
    String userCharset = null;
    try
    {
      // The file is encoded in the user's locale charset read from this device property, not in
      // the charset field. On any failure writer stays null and null is returned, so callers must
      // check it.
      StringProperty property = (StringProperty)Property.getProperty("device.settings.config.localization.userlocale.charset");
      userCharset = property.getValue();
      writer = new cip.io.FileSystemWriter(cip.io.StoragePaths.SCRATCHPAD_PREFIX + fileName, userCharset);
    }
    catch (PropertyException e)
    {
      MicroServletContainer.trace.log(Level.SEVERE, "exception: " +  e);
    }
    catch (FileNotFoundException e)
    {
      MicroServletContainer.trace.log(Level.SEVERE, "exception: " +  e);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return (writer);
  }

  /**
   * Called by markAsync so that the finish of the current run is skipped.
   */
  protected void cancel()
  {
    state = 1;
  }
}
