package ui.dir;

import app.Feature;
import app.comp.Producer;

public class DialItemAction extends EnableableFeature
    {
    public DialItemAction(String title,Producer ip,Feature parent)
	{
	super(title, ip, parent);
	}

    public DialItemAction(String title,Producer ip,Feature parent, boolean enabled)
	{
	super(title,ip,parent, enabled);
	}

    /**
     * Unlike EnableableFeature, invoking this action tells its feature it changed instead of doing
     * nothing.
     */
    public void onFeatureInvoked()
	{
	owner.notifyChanged();
	}
    };
