/*
 * Clears settings when the call agent reports a reset: it removes every property under
 * device.settings.rings and erases the Network and CTL groups.
 */
package cip.setg;

import cip.callagent.CallAgentHandle;
import cip.props.PropertyException;
import app.sys.CallAgentListener;
import app.sys.SystemManager;

class SettingsCallListener implements CallAgentListener
{
    SettingsCallListener(Settings owner)
    {
    }

    public void onCallAgent(CallAgentHandle event)
    {
        if (event.isReset())
        {
            try
            {
                SystemManager.getPropertyServices().removeProperties("device.settings.rings.*");
            }
            catch(PropertyException e)
            {
                // A failed removal is only printed; the groups are erased anyway.
                System.out.println(e);
            }

            NetworkPropertyValidator.eraseGroup("Network", "");
            NetworkPropertyValidator.eraseGroup("CTL", "");
        }

    }

}
