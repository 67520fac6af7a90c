package cip.callagent;

/**
 * A call as CallAgent.getCalls hands it out.
 */
public interface CallHandle
{
}
