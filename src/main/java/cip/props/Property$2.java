/*
 * Validator that accepts every value and every commit, shared through the single INSTANCE.
 */
package cip.props;

class Property$2 implements ValidatorIF
{
  static Property$2 INSTANCE = new Property$2();

  private Property$2()
  {
  }

  public boolean isValid(Property source, Object val)
  {
    return true;
  }

  public boolean canCommit(Property source, Object val)
  {
    return true;
  }
} /* Property$2 */
