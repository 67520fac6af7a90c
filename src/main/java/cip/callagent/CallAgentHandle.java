package cip.callagent;

/**
 * The call agent as CallAgentListener.onCallAgent hands it out.
 */
public interface CallAgentHandle
{
	/**
	 * True when the call agent has been reset.
	 */
	boolean isReset();
}
