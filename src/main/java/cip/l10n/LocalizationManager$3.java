package cip.l10n;

import cip.callagent.CallAgent$19;
import cip.props.PropertyException;
import app.sys.CallAgentListener;
import app.sys.SystemManager;

class LocalizationManager$3 implements CallAgentListener {

		LocalizationManager$3(LocalizationManager localizationmanager) {
		}

		/**
		 * A reset wipes every device.localization property. A PropertyException is only printed,
		 * so it never escapes this listener.
		 */
		public void onCallAgent(CallAgent$19 event) {
			if (event.isReset()) 
				try {
					SystemManager.getPropertyStore().removeProperties("device.localization.*");
				} catch (PropertyException e) {
					System.out.println(e);
				}
		}
	}
