/*
 * A settings row that can be bound to a named property and shows that property's current or
 * pending value. initState fills the label and value, registers one listener on the bound property
 * and on the device.settings.lock property, and builds the soft-key menu. releaseResources removes
 * both listeners and reverts any pending value, so initState must have run first. Property changes
 * flow through the listener into the value shown, and lock changes rebuild the menu. The apply and
 * revert events the row sends itself reach onUnhandled, which commits or discards the provisional
 * value.
 */
package cip.setg;

import app.Feature;
import app.comp.ComponentBase2;
import cip.pages.MenuAction;
import cip.pages.MenuItemInfo;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import app.sys.SystemManager;

class BaseEditItem extends ComponentBase2 implements MenuItemInfo{

	/**
	 * Stays null when the row comes from the four-argument constructor, which is why every use
	 * checks it first; the listener can also replace it with whichever property changed.
	 */
	private Property boundProperty;
	protected BooleanProperty lockProperty;
	protected IPropertyListener propertyListener;
	private String settingKey;
	protected String text = "";
	protected String key;
	
	BaseEditItem(
		  String id
		, String settingKey
		, String key
		, Feature parent
		) 
{		
		super(id, parent);
		// One listener serves both properties. A lock change stores the new lock and rebuilds the
		// menu unless the row is suspended. Any other change rebinds the row to that property and
		// pushes its text, and then the row itself, as the new value.
		this.propertyListener = new IPropertyListener() {

			private final BaseEditItem owner = BaseEditItem.this;

			public void propertyChanged(Property variable) {
				
				if (variable.getName().equals("device.settings.lock")) {

					this.owner.lockProperty = (BooleanProperty)variable;
					if (!BaseEditItem.isSuspended(this.owner)) {
						this.owner.rebuildMenu();
					}
				}
				else {

					BaseEditItem.setProperty(this.owner, variable);
					this.owner.onValueChanged();
					BaseEditItem.applyText(this.owner, this.owner.getText() );
					BaseEditItem.applyValue(this.owner, this.owner);
				}
			}

			public void propertyRemoved(Property arg1) {
				// empty method
			}

			public void propertyAdded(Property arg1) {
				// empty method
			}
		};

		this.key = key;
		this.settingKey = settingKey;

		// apply and revert events
		this.sendToSelf(6291457);
		this.sendToSelf(6291458);
		
	}

	BaseEditItem(
		  String id
		, String propertyName
		, String settingKey
		, String key
		, Feature parent
		) 
	{

		this(id, settingKey, key, parent);

		// Looks up the property by name and gives it NetworkPropertyValidator.instance as its
		// validator.
		this.boundProperty = SystemManager.getPropertyServices().getProperty(propertyName);
		this.boundProperty.setValidator(NetworkPropertyValidator.instance);
			
	}

	protected void resumeMe() {
		
	}
	
	protected void pauseMe() {
	
	}

	protected void activate(String message) {
	
		super.activate(message);
	
		// While the row is suspended the rebuild waits; clearSuspended performs it once the row
		// resumes.
		if (!suspended) {
			this.rebuildMenu();
		}
	}

	protected void initState() {
	
		// The row's label becomes its value below, so a reopened row keeps the caption it has.
		this.setText(this.getStatusText().length() == 0 ? this.getDescription() : this.getStatusText());
		this.setValue(this.getText());
		this.applyValue((Object) this);

		if (this.boundProperty != null) {
			this.boundProperty.addListener(this.propertyListener);
		}
		
		this.applyValue(this.findResource(this.key));
		
		this.lockProperty = (BooleanProperty)SystemManager.getPropertyServices().getProperty("device.settings.lock");
		this.lockProperty.addListener(this.propertyListener);
		
		this.rebuildMenu();
	}

	protected void releaseResources() {
	
		if (this.boundProperty != null) {
			this.boundProperty.removeListener(this.propertyListener);
			this.boundProperty.getProvisionalIF().revertProvisionalValue();
		}
		
		// lockProperty is assigned in initState, so calling this before initState throws a
		// NullPointerException here.
		this.lockProperty.removeListener(this.propertyListener);
	}

	protected Feature createChildItem() {
		return null;
	}

	public String getCaption() {
		return this.text;
	}

	protected void onValueChanged() {
		
	}

	protected void featureInvoked(Feature feature, int code) {
		invokeFeature(feature, code);
	}

	protected void rebuild(int depth) {
		
	}

	protected void rebuildMenu() {
	
		// Five slots, and slot 0 is never filled. When validation is suppressed, slots 2 and 3
		// hold QUIT and COPY; otherwise slot 2 holds CLOSE. Slot 4 gets the setting option only
		// for an unlocked, bound row whose group is known. Slot 1 gets the child item, enabled
		// only if its field is editable.
		Feature aFeature[] = {null, null, null, null, null};

		if (NetworkPropertyValidator.isSuppressed()) {
			aFeature[2] = MenuAction.createItem(MenuAction.QUIT, 1046);
			aFeature[2].setEnabled(true);
			aFeature[3] = MenuAction.createItem(MenuAction.COPY, 1047);
			aFeature[3].setEnabled(true);
		} else {
			aFeature[2] = MenuAction.createItem(MenuAction.CLOSE, 1016);
			aFeature[2].setEnabled(true);
		}
		// the setting option is offered only while the settings are unlocked
		if (!lockProperty.getValue() && boundProperty != null) {
			if (NetworkPropertyValidator.isKnownGroup(settingKey)) {
				aFeature[4] = MenuAction.createItem(
						MenuAction.SETTING_OPTION,
						1066);
				aFeature[4].setEnabled(true);
			}
		} else {
			// if we are locked don't show
			aFeature[4] = null;
		}
		Feature child = this.createChildItem();
		if (child != null) {
			aFeature[1] = child;
			if (boundProperty != null)
			{
				aFeature[1].setEnabled(NetworkPropertyValidator.isFieldEditable(boundProperty
					.getName()));
			}
			setFeatures(aFeature);
		} else {
			aFeature[1] = null;
			setFeatures(aFeature);
		}

	}

	protected void clearSuspended() {
		
		// Rebuilds the menu, since changes made while suspended did not rebuild it.
		if (isStarted()) {
			this.rebuildMenu();
		}
		
		this.applyValue(this.findResource(this.key));
	
		super.clearSuspended();
	}

	protected Property getProperty() {
		return this.boundProperty;
	}

	public boolean isEnabled() {
		return false;
	}

	public String getKey() {
		return "Alpha";
	}

	/**
	 * With a stored value of 10 and a provisional value of 12 the text is 12, and with no
	 * provisional value it is 10. An unbound row shows its host's data, cast to String.
	 */
	public String getText() {
		
		String string = "";
		
		Property property = this.getProperty();
		if (property != null) {
			
			// a pending provisional value takes precedence over the stored one
			if (this.getProperty().getProvisionalIF().getProvisionalValue() == null) {
				string = this.getProperty().toString();
			}
			else {
				string = this.getProperty().getProvisionalIF().getProvisionalValue().toString();
			}
		}
		else {
			string = (String)this.getHost().getData();
		}
		
		return string;
		
	}	
			
	protected void onUnhandled(com.bravavex.hmvc.Event event) {
		
		switch (event.getType()) {
			
		// Apply commits only when a provisional value exists, while revert goes to the property
		// whenever the row is bound.
		case 6291457: 
			if (this.boundProperty != null && this.boundProperty.getProvisionalIF().hasProvisionalValue()) {
				this.boundProperty.getProvisionalIF().commitProvisionalValue();
			}
			break;
			
		case 6291458: 
			if (boundProperty != null) {
				this.boundProperty.getProvisionalIF().revertProvisionalValue();
			}
			break;

		default:
			break;
		
		}
		
	}
			
            
	static boolean isSuspended(BaseEditItem item) {
		
		return item.suspended;
		
	}

	static Property setProperty(BaseEditItem item, Property property) {
       
		item.boundProperty = property;
		
		return property;
		
	}
	static void applyText(BaseEditItem item, Object value) {
		
		item.setValue(value);
		
	}
        
	static void applyValue(BaseEditItem item, Object value) {
		
		item.applyValue(value);
		
	}
        
	/**
	 * The features the item shows, for the application that routes the soft keys.
	 */
	static Feature[] featuresOf(BaseEditItem item) {
		
		return item.features;
		
	}
        
}
