/*
 * Settings menu page whose soft keys follow the device.settings.lock property, and which applies
 * or discards network changes for its group. initState subscribes lockListener, which stores the
 * new property and, while the page is suspended, swaps the status icon and rebuilds the features
 * through buildFeatureItems. QUIT validates the group and, only when validation returns an empty
 * string, tells every child to apply, commits held network changes and republishes. COPY and
 * clearSuspended revert provisional changes and tell every child to revert.
 */
package cip.setg;

import app.Feature;
import app.Message;
import app.comp.ScreenListener2;
import cip.pages.DelegatingWidget;
import cip.pages.MenuAction;
import cip.pages.MenuItemComponent;
import cip.pages.ToolbarItemSlot;
import cip.l10n.Phrases;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import app.sys.SystemManager;

class LockablePage extends MenuItemComponent
{
    protected BooleanProperty lockProperty;
    private final static int defaultValue = 0;
    protected IPropertyListener lockListener = new IPropertyListener()
    {
        public void propertyChanged(Property p)
        {
            // Stores the instance passed in before refreshing, so later reads see the changed
            // value.
            lockProperty = (BooleanProperty)p;
            updateLockState();
        }

		public void propertyRemoved(Property p1) 
		{
		}

		public void propertyAdded(Property p1) 
		{
		}
	};
        
    public LockablePage(String name, cip.pages.MenuData data, String key,
			ScreenListener2 pageContext, Feature parent) 
	{
    	super(name, data, key, pageContext, parent);
	}
    
    /**
     * Acts only while suspended: a locked value shows ARROW_ICON and an unlocked one CHECK_ICON,
     * and the features are rebuilt so lock-dependent items appear or vanish.
     */
    protected void updateLockState() {
        if(suspended) {
            if (lockProperty.getValue()) setState(ToolbarItemSlot.ARROW_ICON.getId()); else setState(ToolbarItemSlot.CHECK_ICON.getId());
            setFeatures(buildFeatureItems());
        }
    }
    
	protected void initState() {
		// lockProperty is first set here; updateLockState and releaseResources rely on it.
		lockProperty = (BooleanProperty)(SystemManager.getPropertyServices().getProperty("device.settings.lock"));
		lockProperty.addListener(lockListener);
        setupFeatures();
		setResource(findResource(name));	
	}
    
	protected void releaseResources() {
            lockProperty.removeListener(lockListener);
            super.releaseResources();
	}
	
	protected void featureInvoked(Feature feature, int index) 
	{
		if (feature.getData().equals(MenuAction.QUIT)) {
			String flash = NetworkPropertyValidator.validateNetwork(menuData.key);
			// An empty string from validateNetwork means the group is valid; any other string is
			// flashed for 3000 instead of applying, and suppression is left as it was.
			if (flash.equals("")) {
				Object[] c2 = (getModel().takeList()).toArray();
				for (int i = 0; i < c2.length; i++)
					sendToChild(6291457, getName2(), this, 
									((DelegatingWidget)c2[i]).getName());
				// Held network changes are applied only while suppression marks them as pending.
				if (NetworkPropertyValidator.isSuppressed()) {
					NetworkPropertyValidator.applyNetworkChanges(menuData.key);
				}
				NetworkPropertyValidator.setSuppressed(false);
				getManager().addKeyCommand(Phrases.getPhrase(364), 3000, 0);
				publishName();
			} else {
				getManager().addKeyCommand(flash, 3000, 0);
			}
		} else if (feature.getData().equals(MenuAction.COPY)) {
			Object[] c2 = (getModel().takeList()).toArray();
			// COPY reverts provisional values first and then sends each child a different code
			// from the one QUIT sends.
			if (NetworkPropertyValidator.isSuppressed()) {
				NetworkPropertyValidator.revertProvisional(menuData.key);
			}
			for (int i = 0; i < c2.length; i++)
				sendToChild(6291458, getName2(), this, 
								((DelegatingWidget)c2[i]).getName());
			NetworkPropertyValidator.setSuppressed(false);
			getManager().addKeyCommand(Phrases.getPhrase(394), 3000, 0);
			publishName();
		} else if (feature.getData().equals(MenuAction.RESTART)) {
			// eraseGroup returns the text to flash, and the manager is deactivated afterwards.
			String flash = NetworkPropertyValidator.eraseGroup(menuData.key, getDescription());
			getManager().addKeyCommand(flash, 3000, 0);
			getManager().deactivate();
		} else {
			super.featureInvoked(feature, index);
		}
	}
	
    protected void suspend(int cc)  {
    	super.suspend(cc);
        // Suspending refreshes the icon and features at once rather than waiting for a lock
        // change.
        updateLockState();
    }

    protected void clearSuspended() {
    	// With suppression on, leaving the suspended state discards held changes the same way COPY
    	// does, but without republishing; the host is notified before the base class clears the
    	// state.
    	if (NetworkPropertyValidator.isSuppressed()) {
    		Object[] c2 = (getModel().takeList()).toArray();
    		NetworkPropertyValidator.revertProvisional(menuData.key);
			for (int i = 0; i < c2.length; i++)
				sendToChild(6291458, getName2(), this, 
								((DelegatingWidget)c2[i]).getName());
			NetworkPropertyValidator.setSuppressed(false);
			getManager().addKeyCommand(Phrases.getPhrase(394), 3000, 0);
    	} 
        getHost().notifyChanged();
        super.clearSuspended();
    }
    
	protected void setupFeatures() {
		// Default soft keys: only CLOSE, in slot 2.
		Feature[] items = new Feature[3];
		items[0] = null;
		items[1] = null;
		items[2] = new Message(MenuAction.CLOSE
				.toString(), true, 0, MenuAction.CLOSE, 1016);
		setFeatures(items);
	}


	/**
	 * The features the page shows, for the application that routes the soft keys.
	 */
	static Feature[] featuresOf(LockablePage page) {
		return page.features;
	}

}
