package cip.pages;

import cip.appstatus.AppStatusInfo;

/**
 * A status provider holds application status information.
 */ 
public interface StatusProvider {
 
    /**
     * This function returns the status info held by the provider.
     *
     * @return An <code>AppStatusInfo</code> object.
     */
    AppStatusInfo getStatus();

}
