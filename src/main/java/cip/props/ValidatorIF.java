package cip.props;

/**
 * Decides which values a property accepts.
 */
public interface ValidatorIF
{
  public boolean isValid(Property source, Object val);
}
