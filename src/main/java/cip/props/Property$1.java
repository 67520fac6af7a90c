/*
 * Holds a provisional value for its owning Property, validating it through the owner's validator
 * before storing and, on commit, moving it into the owner's persistent value.
 */
package cip.props;

final class Property$1 implements Provisional
{
  private Object value;
  private final Property owner;

  private Property$1(Property owner)
  {
   this.owner = owner;
  }

  public final boolean setProvisionalValue(Object val)
  {
    return validateAndStore(val, true);
  }

  public final Object getProvisionalValue()
  {
    return value;
  }

  public final void commitProvisionalValue()
  {
    owner.setPersistentValue(value);
    // The slot is cleared before owner.commit() runs, so hasProvisionalValue already returns false
    // during the commit.
    value = null;
    owner.commit();
  }

  public final void revertProvisionalValue()
  {
    value = null;
  }

  boolean validateAndStore(Object val, boolean isComplete)
  {
    if(isComplete)
    {
      if(owner.validator.isValid(owner, val))
      {
        value = val;
        return true;
      }
      else
        return false;
    }
    else // stored without validation
    {
      value = val;
      return true;
    }
  }

  /**
   * null stands for no value, so a stored null cannot be told apart from none.
   */
  public boolean hasProvisionalValue()
  {
    return value != null;
  }

  Property$1(Property owner, SyntheticTagB tag)
  {
    this(owner);
  }
} /* Property$1 */
