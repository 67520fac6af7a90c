/*
 * A PropertyException subtype whose single constructor passes the given string on to the
 * superclass.
 */
package cip.props;

public class NoSuchPropertyException
extends PropertyException
{
  public NoSuchPropertyException(String str) {
    super(str);
  }
}
