/*
 * A PropertyException subtype with one constructor, which hands its string to PropertyException's
 * constructor.
 */
package cip.props;

public class InvalidPropertyNameException
extends PropertyException
{
  public InvalidPropertyNameException(String str) {
    super(str);
  }
}
