package ui.dir;

import app.Feature;
import app.comp.Producer;
import cip.pages.InputPage;

public class DialInputPage extends InputPage
    {
public DialInputPage(String menuTitle,String label,Producer source,Feature parentItem,String action,
String itemName, String itemUrl, boolean allowImage, int thumbnailMask) 
{
super(menuTitle,label,source,parentItem,action,itemName,itemUrl,allowImage,thumbnailMask);
}

/**
 * Invoking the page only fires its trigger. The constructor hands every argument unchanged to
 * InputPage.
 */
public void onFeatureInvoked() 
{ 
trigger.fire();
}
}
