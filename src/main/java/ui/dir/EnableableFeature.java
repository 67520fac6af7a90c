package ui.dir;

import app.Feature;
import app.comp.Producer;
import cip.pages.ChoiceItem;

public class EnableableFeature extends ChoiceItem
    {
    private boolean visible;

    public EnableableFeature(String title,Producer aip,Feature chatAction)
	{
	super(title,aip,chatAction);
	visible = true;
	}

    public EnableableFeature(String title,Producer aip,Feature chatAction,boolean visible)
	{
	this(title,aip,chatAction);
	this.visible = visible;
	}

    /**
     * Copies the value only when the attached data is an ItemDescriptor. Any other data leaves
     * the title unchanged.
     */
    protected void onAttach(Feature srcaction)
	{
	Object linkInfo = srcaction.getData();

	if (linkInfo instanceof ItemDescriptor)
	    title = ((ItemDescriptor)linkInfo).value;
	}

    /**
     * Returns the flag given at construction, which defaults to true.
     */
    public boolean isPositioned()
	{
	return visible;
	}

    public void onFeatureInvoked()
	{
	}
    };
