package cip.callagent;

import app.sys.ServiceDescriptor;

/**
 * The CallAgentService interface gives access to the call agent's service interfaces.
 * <p>
 */
public interface CallAgentService
  extends ServiceDescriptor
{
  CallControlApi getCallControlServiceApi();

  ManagementApi getManagmentApi();

  /**
   * Takes the device-to-server transport for this service.
   */
  void registerDevice2ServerTransport(Device2ServerTransport xport);
}
