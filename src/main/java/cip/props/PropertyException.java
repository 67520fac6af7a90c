package cip.props;

/**
 * Unchecked, so callers need not declare it. The constructor is package-private, so only this
 * package creates one.
 */
public class PropertyException
extends RuntimeException
{ 
  /**
  * <p>Constructs a <code>PropertyException</code> 
  * with the specified detail str.</p>
  *
  * @param   str   the detail str.
  */
  PropertyException(String str) {
    super(str);
  }
}
