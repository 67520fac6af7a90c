/*
 * Restricts a settings menu by the integer property
 * device.settings.config.vendorconfig.settingsrestriction. The constructor reads the property and
 * applies it at once; after that, the page listens only from detachView or resumeMe until
 * clearSuspended or pauseMe. Value 0 deactivates the manager, 2 disables every entry except
 * UserPrefs, and any other value enables all entries. buildFeatureItems offers RESTART only for a
 * known, unlocked group and enables it only when the value is 1; here RESTART requests a restart
 * instead of erasing the group.
 */
package cip.setg;

import app.Feature;
import app.comp.DrawParams;
import app.comp.ScreenListener2;
import cip.pages.DelegatingWidget;
import cip.pages.MenuAction;
import cip.pages.MenuDataWrapper;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import app.sys.SystemManager;
import cip.collections.util.ElementCursor;

final class RestrictedSettingsPage extends LockablePage implements IPropertyListener
{
	IntegerProperty propertyField;

	public RestrictedSettingsPage(String text, cip.pages.MenuData data,
			String key, ScreenListener2 pageContext, DrawParams drawParams) {
		super(text, data, key, pageContext, drawParams);

        // If the property cannot be read, the message is printed and propertyField stays null.
        try {
    	    propertyField = (IntegerProperty)(SystemManager.getPropertyServices().getProperty("device.settings.config.vendorconfig.settingsrestriction"));
        	propertyChanged(propertyField);
        }
        catch (PropertyException ex) {
      	  System.out.println(ex.getMessage());
        }
	}
	
	protected void featureInvoked(Feature f, int index) 
	{
		if (f.getData().equals(MenuAction.RESTART)) {
			NetworkPropertyValidator.requestRestart();
		} else {
			super.featureInvoked(f, index);
		}
	}
	
    protected void detachView() {
        // Listening starts here and stops in clearSuspended, and it is also paused between pauseMe
        // and resumeMe.
        super.detachView();
        propertyField.addListener(this);
    }	
    
    protected void clearSuspended() {
    	super.clearSuspended();
        propertyField.removeListener(this);
    }

    public void pauseMe() {
    	super.pauseMe();
        propertyField.removeListener(this);
    }   
    
    public void resumeMe() {
    	super.resumeMe();
        propertyField.addListener(this);
    }	

    public final void propertyAdded(Property p1)
    {
    }

    public final void propertyRemoved(Property p1)
    {
    }

    public final void propertyChanged(Property property)
    {
        if(property.getName().equals("device.settings.config.vendorconfig.settingsrestriction"))
        {
                propertyField = (IntegerProperty)property;

                // 0: settings cannot be changed, hide the menu
                if (propertyField.getValue() == 0) {
                	getManager().deactivate();
                } else {
                	// 2: only the UserPrefs entry stays enabled
                	if (propertyField.getValue() == 2) {
                		for (ElementCursor i = menuData.entries.iterator(); i.hasNext();) {
                			String id = "";
                			DelegatingWidget dw =  (DelegatingWidget)i.next();
                			// Entry targets are either a cip.pages.MenuData or a MenuDataWrapper. An exact
                			// class test picks where the key is read from.
                			if (dw.value.getClass() == (classCache==null?(classCache=loadClass("cip.pages.MenuData")):classCache)) {
                				id = ((cip.pages.MenuData) dw.value).key;
                			} else {
                				id = ((MenuDataWrapper)dw.value).data.key;
                			}
                			if (!id.equals("UserPrefs")) {
                				dw.getSettings().setEnabled(false);
                			}
                		}
                	} else {
                		// Any value other than 0 and 2, such as 1, re-enables every entry and
                		// undoes an earlier 2.
                		for (ElementCursor i = menuData.entries.iterator(); i.hasNext();) {
                			((DelegatingWidget)i.next()).getSettings().setEnabled(true);
                		}
                	}
                }
        		
        }
    }
    
    /**
     * Example: a known, unlocked group with value 2 gives OPEN, CLOSE and a disabled RESTART in
     * slot 4; a locked group leaves slot 4 null.
     */
    protected Feature[] buildFeatureItems()
    {
        Feature fa[] = new Feature[5];
        fa[0] = MenuAction.createItem(MenuAction.OPEN, 1015);
        fa[1] = null;
        fa[2] = MenuAction.createItem(MenuAction.CLOSE, 1016);
        fa[3] = null;
            if (NetworkPropertyValidator.isKnownGroup(menuData.key) && !lockProperty.getValue()) {
                fa[4] = MenuAction.createItem(MenuAction.RESTART, 1066);
            } else {
            	fa[4] = null;
            }

            if(propertyField.getValue() != 1 && fa[4] != null)
                fa[4].setEnabled(false);
        return fa;
    }

    static Class classCache;
    /**
     * Fills classCache on first use; a missing class becomes NoClassDefFoundError.
     */
    static Class loadClass(String s) {
        try {
      	  return Class.forName(s);
        }
        catch (ClassNotFoundException ex) {
      	  throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
