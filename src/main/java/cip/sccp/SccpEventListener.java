/*
 * Call agent messages are delivered to this interface. DisplayTextBase calls handleStatus and
 * DualTextBase calls handleNotice, and each calls only when a session listener is set.
 */
package cip.sccp;

import app.Feature;

/**
 * Hears the templates, the time and the forward status that a call agent sends.
 */
interface SccpEventListener
{
	void handleSubscriberList(int base, int partSize, Feature array[]);

	void handleDialPeerList(int base, int partSize, SoftKeySet lists[]);

	void handleRegistration(int line, String minimumMediaTimeout, String ringTone, String alertingName, boolean filterNotify, boolean dstc, boolean recall, boolean hLog);

	/**
	 * DualTextBase passes its value, text and secondText through unchanged.
	 */
	void handleNotice(int speedIndex, String string, String label);

	/**
	 * DisplayTextBase passes its value, text and secondText through unchanged.
	 */
	void handleStatus(int index, String status, String alt);

	void handleAddress(String address, int total, int index, int port, String mask, String strExtension);

	void handleButtonTemplate(int index, int total, ButtonDefinition array[]);

	void handleConfigUpdate(boolean localVersion, int version, boolean runtimeGigaColor, String config, boolean routerVersion, String urlsUpdates, boolean enableUpdates, String mark);

	void handleTimers(int index, int year, int month, int day, int hour, int min, int sec, long sysTime);
}
