/*
 * A PropertyException subclass that only passes its message string to its superclass.
 */
package cip.props;

public class PropertyFormatException
extends PropertyException
{
  public PropertyFormatException(String str) {
    super(str);
  }
}
