package app.http;

/**
 * A name and its value, e.g. of a cookie or header.
 * <p>
 *
 *  @see HttpService
 */

public class NameValuePair
{
  private String name;
  private String value;

  /**
   * Both fields are stored as given and never change afterwards.
   */
  public NameValuePair(String name, String value)
  {
    this.name  = name;
    this.value = value;
  }

  public String getName()
  {
    return this.name;
  }

  public String getValue()
  {
    return this.value;
  }
}
