package cip.pages;

import app.Feature;
import app.comp.DrawParams;
import app.comp.IndexedSource;
import app.comp.Pane;
import app.comp.Producer;
import app.comp.ScreenComponent;
import cip.display.r2d.Point;
import cip.display.r2d.SkinManager;
import cip.display.r2d.Widget;

/**
 * Screen that shows a text split into lines.
 */
public class ListScreen
    extends Widget
{

    private String text = "";
    private int itemCount = 0;
    LabelWidget[] items;

    public ListScreen(IndexedSource context, Feature requestor)
    {
        super(context, requestor);
        // The pane holds this screen's line widgets. altListener starts as the same listener.
        pane = new Pane(this);
        altListener = listener;
    }

    protected boolean isInteractive()
    {
        return true;
    }

    protected boolean isScrollable()
    {
        return true;
    }

    protected void onSetup()
    {
        listener.layoutAt(bounds, Point.ORIGIN);
        panel.flush();
    }

    public void drawContent()
    {
    }

   protected void setFullData(Object data)
    {
        text = ((NamedItem) data).getTitle();
        // Each line wrapped to the label width becomes one LabelWidget.
        setItems(SkinManager.LIST_FONT.wrap(text,
                SkinManager.LABEL_AREA.getWidth()));
    }

    /**
     * Reuses existing widgets. When the line count changes, surplus widgets are disposed and
     * widgets for new lines are created. Text is then updated only where it differs.
     */
    protected void setItems(String items[])
    {
		setListener(listener);

		if(this.items != null)
		{
			if(this.items.length != items.length)
			{
				LabelWidget newItems[] = new LabelWidget[items.length];

				// Copies the shorter length. Going from 5 lines to 3 copies 3 and disposes entries
				// 3 and 4.
				System.arraycopy(this.items,0,newItems,0,this.items.length < newItems.length
										? this.items.length : newItems.length);

				if(this.items.length > items.length)
				{
					for(int count = items.length; count<this.items.length;count++)
						this.items[count].dispose();
				}
				else
				{
					for(int count = this.items.length; count<items.length;count++)
					{
						newItems[count] = new LabelWidget(items[count],
                                              (Producer) producer,
                                              new DrawParams(items[count],
                                              true,
                                              0, null));
						newItems[count].setFlags(flags);
						newItems[count].initialize();
					}
				}
				this.items = newItems;
				this.itemCount = items.length;
			}

			for(int count = 0; count<itemCount;count++)
			{
				Feature feature = this.items[count].getFeature();
				// Compares references, so text is set unless it is the same String object.
				if(feature.getText() != items[count])
				{
					feature.setText(items[count]);
				}
			}
		}
		else
		{
			this.itemCount = items.length;
			this.items = new LabelWidget[items.length];
			for(int count = 0; count<itemCount;count++)
			{
				this.items[count] = new LabelWidget(items[count],
						(Producer) producer,
						new DrawParams(items[count],
						true,
						0, null));
				this.items[count].setFlags(flags);
				this.items[count].initialize();
			}
		}
		// The pane gets the array on every call, even when nothing changed.
		pane.setContent(this.items, ((ScreenComponent) this).transitioning);
		loaded = true;
	}


    protected void onTeardown()
    {
    }

    protected void onReset()
    {
		// Disposes the first itemCount widgets and sets the count to zero.
		for(int count = 0; count<itemCount;count++)
		{
			items[count].dispose();
			items[count] = null;
		}
		itemCount = 0;
    }

    protected void fullOpen()
    {
        flags.setEnabled(true);
        flags.setFocusable(true);
        flags.setVisible(true);
    }

    protected void fullClose()
    {
        flags.setEnabled(false);
        flags.setFocusable(false);
    }

    protected boolean isModal()
    {
        return true;
    }

    protected void onHide()
    {

    }

    protected void onShow()
    {

    }

    public boolean supportsTouch()
    {
        return false;
    }
}
