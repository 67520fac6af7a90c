package cip.callagent;

/**
 * The call agent's management interface, handed out through CallAgentService.
 */
public interface ManagementApi
{
}
