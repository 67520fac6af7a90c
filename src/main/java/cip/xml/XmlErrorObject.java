/*
 * Error response object carrying a numeric error code, which xmlToString() renders as an empty
 * error element.
 */
package cip.xml;

public final class XmlErrorObject extends XmlBaseObject
{
  public final int errorNumber;

  public XmlErrorObject ()
  {
    // -1 marks an error built without a number.
    errorNumber = -1;
  }

  public XmlErrorObject (int number)
  {
    errorNumber = number;
  }

  //================================================
  public String xmlToString ()
  {
    // The number goes into the Number attribute of an empty element, e.g. 7 gives Number="7".
    return new StringBuffer("<")
        .append("CiscoIPPhoneError")
        .append(" Number=\"").append(errorNumber).append("\"></")
        .append("CiscoIPPhoneError").append('>')
        .toString();
  }
}
