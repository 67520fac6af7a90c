package cip.props;

/**
 * Thrown when stored data was written by another version of a property class.
 */
public class PropertyVersionException
extends Exception
{
  public PropertyVersionException(String str) {
    super(str);
  }
}
