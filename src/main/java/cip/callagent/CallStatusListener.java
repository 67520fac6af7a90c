package cip.callagent;

/**
 * <P>	Receives the headset status and the number of available lines.
 */
 										
public interface CallStatusListener {

	/**
	 * <p>	Notifies the associated object that the headset status has changed.
	 * @param status the new headset status
	 */
	public void headSetStatus(boolean status);
	
	/**
	 * <p> Notifies the associated object of the available lines.
	 * @param p_available the available lines
	 */
	public void availableLines (final int p_available);
}
