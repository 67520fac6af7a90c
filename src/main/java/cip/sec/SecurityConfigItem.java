/*
 * Passes its constructor arguments unchanged to DrawParams and adds two shared CallRecord
 * constants.
 */
package cip.sec;

import app.CallRecord;
import app.comp.DrawParams;

public final class SecurityConfigItem
		extends DrawParams {
	
	public SecurityConfigItem(String s, boolean enabled, int itemId, Object data) {
		super(s, enabled, itemId, data);
	}

	public SecurityConfigItem(String s, boolean enabled, int itemId, Object data, int trackballData) {
		super(s, enabled, itemId, data, trackballData);
	}

	public SecurityConfigItem(String s, boolean enabled, int itemId, Object data, int trackballData, int labelResId) {
		super(s, enabled, itemId, data, trackballData, labelResId);
	}

	/**
	 * Each constant is made once, by CallRecord.create(), when the class initializes.
	 */
	public final static CallRecord CERTIFICATE_ICON = CallRecord.create();
	public final static CallRecord ITEM_B = CallRecord.create();
	
}
