/*
 * Sends a key's label and icon 6 to the service looked up in the constructor. A listener on the
 * matching online property repeats that whenever the property changes. onReset removes the
 * listener.
 */
package cip.callui;

import app.Feature;
import cip.config.ConfigLimits;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import app.sys.SystemManager;

final class SidecarStatusPanel extends SpeedDialog {

	final cip.sidecar.b sidecarService;

	/**
	 * The online property of the unit that holds this key, chosen by position in the constructor.
	 */
	private BooleanProperty onlineProperty;

	private IPropertyListener propertyListener = new IPropertyListener() {
		public void propertyChanged(Property property) {
			// Other properties are ignored; the match is made by name.
			if (property.getName().equals(SidecarStatusPanel.this.onlineProperty.getName()))
				SidecarStatusPanel.this.onRender();
		}

		public void propertyRemoved(Property property) {}

		public void propertyAdded(Property property) {}
	};

	SidecarStatusPanel(Feature owner, int position) {
		super(owner, position);
		int slots = ConfigLimits.getSlotCount();
		this.sidecarService = (cip.sidecar.b)SystemManager.getService(((sidecarServiceClass == null) ? (sidecarServiceClass = classForName("cip.sidecar.b")) : sidecarServiceClass)).getInterface(((sidecarServiceClass == null) ? (sidecarServiceClass = classForName("cip.sidecar.b")) : sidecarServiceClass));
		try {
			// Keys past the built-in lines belong to the first or second sidecar, 14 keys each
			if (position + 1 > slots && position + 1 < slots + 1 + 14) {
				this.onlineProperty = (BooleanProperty)SystemManager.getPropertyServices().getProperty("device.settings.sidecar.online.1");
			} else if (position + 1 > slots + 14 && position < slots + 28 + 1) {
				this.onlineProperty = (BooleanProperty)SystemManager.getPropertyServices().getProperty("device.settings.sidecar.online.2");
			}
			this.onlineProperty.addListener(this.propertyListener);
		} catch (PropertyException e) {
			e.printStackTrace();
		}
	}

	protected void onRender() {
		// Keys are addressed one-based as getIndex() + 1; the base onRender is not called.
		this.sidecarService.setText(getIndex() + 1, getLabel(), false, false, false);
		this.sidecarService.setIcon(getIndex() + 1, 6);
	}

	protected void onChanged() {}

	protected final void onDetach() {
		super.onDetach();
	}

	protected void onReset() {
		super.onReset();
		if (this.onlineProperty != null)
			this.onlineProperty.removeListener(this.propertyListener);
	}

	static Class sidecarServiceClass;

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
