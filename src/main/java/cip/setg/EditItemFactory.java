/*
 * Builds the presenter for one settings edit row under the name EDITITEM. create checks whether
 * the resource is exactly an EditItemInfo. If so, it picks a password-screen proxy for network
 * settings or an empty proxy otherwise, and asks createItem for the row subclass matching the
 * info's type string. Any other resource gets a plain BaseEditItem with an empty proxy. Each
 * presenter pairs the row with an EditPanel over the proxy and an ApplyRevertSubscriber, and
 * createDrawable draws rows as ChoiceItem.
 */
package cip.setg;

import app.Feature;
import cip.callui.ChildManager;
import app.comp.Presenter;
import app.comp.ComponentProxy;
import app.comp.DrawParams;
import app.comp.Drawable;
import app.comp.IndexedSource;
import cip.pages.ChoiceItem;
import cip.pages.ag;
import cip.pages.PasswordScreen;

public final class EditItemFactory extends ag {

	static final String TYPE_BOOLEAN = "boolean";
	static final String TYPE_INTEGER = "integer";
	static final String TYPE_LOGGING = "logging";
	static final String TYPE_STRING = "string";
	static final String TYPE_IPADDRESS = "ipaddress";
	static final String TYPE_SHORT = "short";
	static final String TYPE_VLAN = "vlan";
	static final String TYPE_LCD = "lcd";
	static final String TYPE_NONE = "";
	
	/**
	 * Filled on the first create call that reaches the class check and reused afterwards.
	 */
	static Class infoClass;
	

	protected String getFactoryName() {
		return "EDITITEM";
	}

	/**
	 * Accepts every resource; create itself separates EditItemInfo from anything else.
	 */
	public boolean accepts(Object resource) {
		return true;
	}

	public Presenter create(Object resource, String parameter, ChildManager manager,
			DrawParams drawParams) {
	
		ComponentProxy proxy;
		BaseEditItem item;

		// Compares exact classes, so a subclass of EditItemInfo does not pass and takes the plain
		// BaseEditItem path below.
		if (resource.getClass() == (infoClass != null ? infoClass : (infoClass = loadClass("cip.setg.EditItemInfo")))) {
			EditItemInfo info = (EditItemInfo) resource;

			// network settings are edited behind a password screen
			if (NetworkPropertyValidator.isNetworkSetting(info.propertyName)) {
			
				PasswordScreen screen = new PasswordScreen(
						manager.getSource(), drawParams);
				proxy = new ComponentProxy(screen);
		
			}
			else {
				
				proxy = new ComponentProxy();
				
			}
			
			item = createItem( info.type
					, this.factoryId
					, info.propertyName
					, info.settingKey
					, parameter
					, drawParams
					);
		}
		else {
			
			proxy = new ComponentProxy();
		
			item = new BaseEditItem (
							this.factoryId
							, TYPE_NONE
							, parameter
							, drawParams
							);
			
		} 
				
		return new Presenter(item,
				new EditPanel(proxy),
				new ApplyRevertSubscriber(this.factoryId),
				manager
			) {};

	}

	public Drawable createDrawable(IndexedSource source, DrawParams drawParams) {
		return new ChoiceItem(this.factoryId, source, drawParams
		);
	}

	
	/**
	 * Chooses the row subclass by an exact match on type: for example, integer gives
	 * NumberEntryItem and logging gives LoggingItem. An unmatched string, including the empty
	 * TYPE_NONE, falls through to BaseEditItem. A null type throws NullPointerException at the
	 * first equals.
	 */
	private static BaseEditItem createItem(final String type, final String key, final String settingKey, final String name, final String parameter, final Feature parent) {
		
		if ( type.equals(TYPE_STRING) )  {
			return new AlphaEntryItem(
					  key
					, settingKey
					, name
					, parameter
					, parent
					);
			
		}
		else if ( type.equals(TYPE_INTEGER) ) {
			return new NumberEntryItem(
					  key
					, settingKey
					, name
					, parameter
					, parent
					);
		}
		else if ( type.equals(TYPE_BOOLEAN) ) {
			return new BooleanToggleItem(
					  key
					, settingKey
					, name
					, parameter
					, parent
					);
		}
		else if ( type.equals(TYPE_IPADDRESS) ) {			
			return new TextEntryItem(
					  key
					, settingKey
					, name
					, parameter
					, parent
					);
		}
		else if ( type.equals(TYPE_SHORT))  {
		   return new ShortSettingPage(
					 key
					, settingKey
					, name
					, parameter
					, parent
					);
		}
		else if ( type.equals(TYPE_VLAN))  {
		   return new RangeNumberEntryItem(
					 key
					, settingKey
					, name
					, parameter
					, parent
					);
		}
		else if ( type.equals(TYPE_LCD))  {
			   return new LcdEditItem(
						 key
						, settingKey
						, name
						, parameter
						, parent
						);
		}
		else if ( type.equals(TYPE_LOGGING))  {
			   return new LoggingItem(
						 key
						, settingKey
						, name
						, parameter
						, parent
						);
		}
		else {
			return new BaseEditItem(
					  key
					, settingKey
					, name
					, parameter
					, parent
					);
		}
		
	}
	
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so callers need no checked handler.
     */
    static  Class loadClass(String s) {

		Class v;
		
        try {
            v =  Class.forName(s);
        }
        catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
		return v;
    }
	
    
}
