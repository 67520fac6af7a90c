package cip.callagent;

/**
 * The link that carries the call agent's device data to the server.
 */
public interface Device2ServerTransport
{
}
