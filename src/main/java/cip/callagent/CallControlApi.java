package cip.callagent;

/**
 * The call agent's call control interface, handed out through CallAgentService.
 */
public interface CallControlApi
{
}
