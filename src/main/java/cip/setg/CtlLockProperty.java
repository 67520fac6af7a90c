package cip.setg;

import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import app.sys.SystemManager;

/**
 * CtlLock is BooleanProperty that registers a PropertyListener
 * to monitor changes to ipvalid2.
 * When ipvalid2 changes CtlLock changes its value to true
 */
public class CtlLockProperty 
	extends BooleanProperty
{
	/**
	 * Any change to ipvalid2 latches this property to true. Nothing here sets it back to false,
	 * and add and remove events are ignored.
	 */
	protected IPropertyListener listener = new IPropertyListener() 
		{			
			private final CtlLockProperty owner;
			{
				// The enclosing instance is captured in an instance initializer so the callbacks
				// can reach setValue.
				owner = CtlLockProperty.this;
			}

			public void propertyChanged(Property prop)
			{
				if (prop.getName().equals("device.settings.network.ipvalid2"))
				{
					owner.setValue(true);
				}
			}
			public void propertyAdded(Property prop) {;}
			public void propertyRemoved(Property prop) {;}
		};

	public CtlLockProperty()
	{

	}

	/**
	 * Main Constructor
	 * @param value of the property
	 */
	public CtlLockProperty(boolean value)
	{
		super(value);
	}

	/**
	 * Registers a propertyListener with 
	 * the SystemManager to be notified when ipvalid2
	 * changes.
	 */
	public void initialize()
	{
		super.initialize();
		// The same listener instance and property name must be passed to removeListener in dispose
		// for the registration to be undone.
		SystemManager.getPropertyServices().addListener(listener,
			"device.settings.network.ipvalid2");		
	}

	/**
	 * Called when disposed from the directory
	 * @see Property#dispose
	 * 
	 */
	public void dispose()
	{
		super.dispose();
		// Mirrors the registration made in initialize.
		SystemManager.getPropertyServices().removeListener(listener, 
							"device.settings.network.ipvalid2");
	}	
}
