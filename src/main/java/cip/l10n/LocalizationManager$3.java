/*
 * On a call agent event that reports a reset, removes every property matching
 * device.localization.*. A PropertyException is printed and not rethrown.
 */
package cip.l10n;

import cip.callagent.CallAgentHandle;
import cip.props.PropertyException;
import app.sys.CallAgentListener;
import app.sys.SystemManager;

class LocalizationManager$3 implements CallAgentListener {

		LocalizationManager$3(LocalizationManager localizationmanager) {
		}

		public void onCallAgent(CallAgentHandle event) {
			if (event.isReset()) 
				try {
					SystemManager.getPropertyServices().removeProperties("device.localization.*");
				} catch (PropertyException e) {
					System.out.println(e);
				}
		}
	}
