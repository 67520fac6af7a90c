/*
 * Holds the dialed label and four display flags of one call entry, and asks for a refresh through
 * onPress while the active module runs.
 */
package cip.callui;

import app.Feature;
import app.comp.DrawParams;
import app.sys.SystemManager;

public class CallInfoHolder extends DrawParams {
	private String label = "";

	private boolean visible;

	private boolean enabled;

	private boolean highlighted;

	private boolean focused;

	CallInfoHolder(String name) {
		super(name, true, 0, null);
	}

	public void requestRefresh() {
		// Nothing is refreshed when no module is active or the active one is not running.
		if (SystemManager.getActiveModule() != null)
			if (SystemManager.getActiveModule().isRunning())
				onPress();
	}

	/**
	 * The event code is not used; every call event leads to the same refresh attempt.
	 */
	public void onCallEvent(int code) {
		requestRefresh();
	}

	/**
	 * With refresh false the label is only stored, and the change is not announced until something
	 * else calls notifyChanged.
	 */
	void setDialed(String label, boolean refresh) {
		this.label = label;
		if (refresh)
			notifyChanged();
	}

	String getDialed() {
		return this.label;
	}

	void setFlags(boolean visible, boolean enabled, boolean highlighted, boolean focused) {
		this.highlighted = highlighted;
		this.focused = focused;
		this.visible = visible;
		this.enabled = enabled;
	}

	boolean isVisible() {
		return this.visible;
	}

	boolean isDetailEnabled() {
		return this.enabled;
	}

	boolean isHighlighted() {
		return this.highlighted;
	}

	boolean isFocused() {
		return this.focused;
	}
}
