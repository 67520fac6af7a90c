package cip.props;

/**
 * A value held beside a property's own value until it is committed into the property or reverted.
 */
public interface Provisional
{
  /**<p>Holds val if the property's validator accepts it.</p>
   * @return false if the value was refused.
   */
  public boolean setProvisionalValue(Object val);

  public Object getProvisionalValue();

  /**<p>Makes the provisional value the property's value and commits the property.</p>
   */
  public void commitProvisionalValue();

  /**<p>Drops the provisional value.</p>
   */
  public void revertProvisionalValue();

  public boolean hasProvisionalValue();
}
