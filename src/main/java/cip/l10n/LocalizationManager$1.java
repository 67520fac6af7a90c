/*
 * Reacts to changes of the user and network locale selections, the network-valid flag and the user
 * charset. A changed selection mode is stored on the manager and, depending on its value, switches
 * default mode, loads the language or refreshes the locale. Losing the network cancels both
 * transfers. After any change it works out whether key watching should be on, and a flip of that
 * flag shows or clears a message.
 */
package cip.l10n;

import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.StringProperty;
import app.sys.SystemListener;
import app.sys.SystemManager;
import cip.xml.XmlParser;

class LocalizationManager$1 implements IPropertyListener {
		private final LocalizationManager owner;

		LocalizationManager$1(LocalizationManager outer) {
			owner = outer;
		}

		public void propertyChanged(Property property) {
			if (property.getName().equals("device.settings.config.localization.userlocale")) {
				// Acts only when the selection mode differs from the stored one, so a repeat
				// notification with the same mode does nothing here.
				if (LocalizationManager.getUserMode(owner) != LocalizationManager.getUserLocale(owner).getSelectionMode()) {
					LocalizationManager.setUserMode(owner, LocalizationManager.getUserLocale(owner).getSelectionMode());
					// Mode 1 sets default mode, 2 clears it and loads the language, and 3
					// refreshes the user locale; other modes are only stored.
					switch (LocalizationManager.getUserMode(owner)) {
					case 1:
						LocalizationManager.setDefaultMode(owner, true);
						break;
					case 2:
						LocalizationManager.setDefaultMode(owner, false);
						LocalizationManager.loadLanguage(owner);
						break;
					case 3:
						LocalizationManager.getUserLocale(owner).refresh();
						break;
					}
				}
			} else if (property.getName().equals("device.settings.config.localization.networklocale")) {
				if (LocalizationManager.getNetworkMode(owner) != LocalizationManager.getNetworkLocale(
						owner).getSelectionMode()) {
					LocalizationManager.setNetworkMode(owner, LocalizationManager.getNetworkLocale(owner).getSelectionMode());
					// Unlike the user case, there is no mode 1 branch here, so default mode is
					// left untouched.
					switch (LocalizationManager.getNetworkMode(owner)) {
					case 2: {
						LocalizationManager.loadLanguage(owner);
						break;
					}
					case 3: {
						LocalizationManager.getNetworkLocale(owner).refresh();
						break;
					}
					}
				}
			} else if (property.getName().equals("device.settings.network.ipvalid2")) {
				// Any value other than 1 is treated as a lost connection.
				if (((IntegerProperty) property).getValue() != 1) {
					// we've lost a network connection
					LocalizationManager.getUserLocale(owner).cancelTransfer();
					LocalizationManager.getNetworkLocale(owner).cancelTransfer();
					// The value returned by setDefaultMode becomes the new watching flag.
					LocalizationManager.setWatchingKeys(owner, LocalizationManager.setDefaultMode(
							owner, false));
					LocalizationManager.clearMessage(owner);
				}
			} else if (property.getName().equals("device.settings.config.localization.userlocale.charset")) {
				((XmlParser) SystemManager.getService(XmlParser.class).getInterface(
						XmlParser.class)).setEncoding(((StringProperty) property).getValue());
			}
			// remember whether keys were watched before this change
			boolean wasWatching = LocalizationManager.isWatchingKeys(owner);
			// This runs for every property, including ones not matched above: watching is on when
			// either stored mode is 4.
			LocalizationManager.setWatchingKeys(owner, LocalizationManager.getUserMode(owner) == 4
					|| LocalizationManager.getNetworkMode(owner) == 4);
			// The XOR is true only when the flag flipped. Turning on shows phrase 756. Turning off
			// clears the message and flushes properties, and when a restart is needed it calls
			// onStop and then clears default mode.
			if (LocalizationManager.isWatchingKeys(owner) ^ wasWatching) {
				if (LocalizationManager.isWatchingKeys(owner)) {
					LocalizationManager.showMessage(owner, Phrases.getPhrase(756), 1, 0, 0);
				} else {
					LocalizationManager.clearMessage(owner);
					SystemManager.getPropertyServices().flushProperties();
					if (LocalizationManager.needsRestart(owner)) {
						((SystemListener) SystemManager.getService(SystemListener.class).getInterface(
								SystemListener.class)).onStop();
						LocalizationManager.setDefaultMode(owner, false);
					}
				}
			}
		}

		public void propertyAdded(Property property) {
		}

		public void propertyRemoved(Property property) {
		}
	}
