/*
 * Numeric entry page that stores its text as a Short provisional value and shows the basic item
 * set.
 */
package cip.setg;

import app.Feature;

class ShortSettingPage extends EntryItemBase {

	public ShortSettingPage(String name, String id, String initialText, String emptyString, Feature parent) 
    {
        super(name, id, initialText, emptyString, parent);
    }
	
    protected boolean commitValue()
    {
    	// Short.parseShort throws NumberFormatException for text that is not a number within
    	// -32768..32767, such as "40000"; otherwise the result of setProvisionalValue is returned.
    	return getProperty().getProvisionalIF().setProvisionalValue(new Short(Short.parseShort(this.text)));
    }
    
    protected Feature[] getFeatureItems() 
    {
        return MenuItemTable.basicItems;
    }    
}
