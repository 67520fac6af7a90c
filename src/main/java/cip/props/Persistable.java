package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;

/**
 * Contract for properties saved through DataInput and DataOutput that can hold a provisional value
 * to commit or revert.
 */
public interface Persistable
{
  /**<p>Called to read fields of the Property.</p>
   */
  public void readAttributes(DataInput input) throws IOException, EOFException;
  
  /**<P>Called to write fields of the Property.</P>
   */
  public void writeAttributes(DataOutput output) throws IOException;
  
  /**<p>Called to commit and cache provisional value of the Property</p>
   */
  public void commit(long timest, int retries);
  
  /**<p>Called to commit provisional value of the Property</p>
   */
  public void commit(long timest);
  
  /**<p>Called to cancel commit time registry and release cached provisional 
   * value of the Property</p>
   */
  public void cancelCommit();
  
  /**<p>Called to commit provisional value of the Property</p>
   */
  public void commit();
  
  /**<p>Called to revert and cache provisional value of the Property</p>
   */
  public void revert(long timest, int retries);
  
  /**<p>Called to revert provisional value of the Property</p>
   */
  public void revert(long timest);
  
  /**<p>Called to cancel revert time registry and release cached provisional 
   * value of the Property</p>
   */
  public void cancelRevert();
  
  /**<p>Called to revert provisional value of the Property</p>
   */
  public void revert();
  
  /**<p>Set the changed status of the property.</p>
   */
  public void setPropertyChanged();
  
  /**<p>Returns the version of the class for the purpose of 
  * persistent data compatibility.</p>
  */
  public int getClassVersion();
  
  /**<p>Set current property persistent value to value</p>
   */
  public boolean setPersistentValue(Object value);
  
  /**<p>Returns the current persistent value of the property</p>
   */
  public Object getPersistentValue();

}
