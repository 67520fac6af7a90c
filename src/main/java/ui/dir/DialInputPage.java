package ui.dir;

import app.Feature;
import app.comp.Producer;
import cip.pages.TextInputField;

public class DialInputPage extends TextInputField
    {
public DialInputPage(String menuTitle,String label,Producer source,Feature parentItem,String action,
String itemName, String itemUrl, boolean allowImage, int thumbnailMask) 
{
super(menuTitle,label,source,parentItem,action,itemName,itemUrl,allowImage,thumbnailMask);
}

/**
 * Invoking the page only tells its feature it changed. The constructor hands every argument
 * unchanged to TextInputField.
 */
public void onFeatureInvoked() 
{ 
owner.notifyChanged();
}
}
