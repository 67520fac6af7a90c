/*
 * A modal, scrollable screen that shows one text as lines, wrapped to the wide title width, with
 * one LabelWidget per line. setFullData takes the text from a NamedItem and passes the wrapped
 * lines to setItems. setItems reuses the widget array, resizing it when the line count changes,
 * starting new widgets, stopping dropped ones and relabelling the rest, and it always hands the
 * array on through setValues. onReset stops every widget and returns the screen to its empty
 * state.
 */
package cip.pages;

import app.Feature;
import app.comp.DrawParams;
import app.comp.IndexedSource;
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
    /**
     * Null before the first setItems and after onReset; itemCount holds its length.
     */
    LabelWidget[] items;

    public ListScreen(IndexedSource context, Feature requestor)
    {
        super(context, requestor);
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
        // The back buffer first, the background over it, as a menu screen draws them.
        backBuffer.paint(surface, Point.ORIGIN);
        if (background != null)
        {
            background.paintRect(canvas.getLocalBounds(), surface, Point.ORIGIN, 0);
        }
        canvas.refresh();
    }

    public void drawContent()
    {
    }

   protected void setFullData(Object data)
    {
        // data must be a NamedItem, or the cast throws ClassCastException.
        text = ((NamedItem) data).getLabel();
        setItems(SkinManager.fontText.wrapText(text,
                SkinManager.REGION_TITLE_TEXT_WIDE.getWidth()));
    }

    protected void setItems(String items[])
    {
		if(this.items != null)
		{
			// The array is rebuilt only when the line count changes; widgets up to the smaller of
			// the two lengths are kept in their slots.
			if(this.items.length != items.length)
			{
				LabelWidget newItems[] = new LabelWidget[items.length];

				System.arraycopy(this.items,0,newItems,0,this.items.length < newItems.length
										? this.items.length : newItems.length);

				if(this.items.length > items.length)
				{
					// Surplus widgets are stopped and left out of the new array: going from 5
					// lines to 3 stops widgets 3 and 4.
					for(int count = items.length; count<this.items.length;count++)
						this.items[count].onStop();
				}
				else
				{
					for(int count = this.items.length; count<items.length;count++)
					{
						// Each added line gets a new widget, which is started at once.
						newItems[count] = new LabelWidget(items[count],
                                              (Producer) producer,
                                              new DrawParams(items[count],
                                              true,
                                              0, null));
						newItems[count].onStart();
					}
				}
				this.items = newItems;
				this.itemCount = items.length;
			}

			for(int count = 0; count<itemCount;count++)
			{
				Feature feature = this.items[count].getInfo();
				// Labels are compared by reference, so an equal string held in a different object
				// is set again.
				if(feature.getLabel() != items[count])
				{
					feature.setLabel(items[count]);
				}
			}
		}
		else
		{
			// The first call, or the first call after onReset, creates and starts one widget for
			// each line.
			this.itemCount = items.length;
			this.items = new LabelWidget[items.length];
			for(int count = 0; count<itemCount;count++)
			{
				this.items[count] = new LabelWidget(items[count],
						(Producer) producer,
						new DrawParams(items[count],
						true,
						0, null));
				this.items[count].onStart();
			}
		}
		// The screen's target gets the array on every call, even when nothing changed.
		setValues(this.items);
	}


    protected void onTeardown()
    {
    }

    protected void onReset()
    {
		for(int count = 0; count<itemCount;count++)
		{
			// Each slot is cleared after stopping, and items is nulled below, so the next setItems
			// takes the first-call branch.
			items[count].onStop();
			items[count] = null;
		}
		itemCount = 0;
		items = null;
    }

    protected void fullOpen()
    {
        frame.show();
        frame.setEnabled(true);
        frame.refresh();
    }

    protected void fullClose()
    {
        frame.hide();
        frame.setEnabled(false);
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
