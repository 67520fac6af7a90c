package cip.display.r2d;

import app.Application;
import app.comp.HasGraphics;

/**
 * An application's icon on the task bar, drawn with the task images SkinManager keeps for the
 * application's style index (its bundle id): the tab under the icon of the application the task
 * bar has brought forward, the bubble under a focused one, then the icon itself.
 */
public class Unloadable extends Component
{
	private final TaskStyle style;
	private boolean focused;
	private boolean suspended;

	public Unloadable( HasGraphics host, TouchGroup group, Rect bounds, Painter painter, Point origin, Application application, boolean focused, boolean suspended )
	{
		super( host, group, bounds, painter, origin );
		this.style = (TaskStyle)SkinManager.getStyle( TaskStyle.class, application.getBundleId() );
		this.focused = focused;
		this.suspended = suspended;
	}

	public void focus()
	{
		focused = true;
		render( true );
	}

	public void unfocus()
	{
		focused = false;
		render( true );
	}

	/**
	 * The task bar passes true for the application it has just brought forward, and false for the
	 * one that was forward before.
	 */
	public void setSuspended( boolean suspended )
	{
		this.suspended = suspended;
		render( true );
	}

	/**
	 * Shows or hides the icon; a hidden one leaves what lies behind it.
	 */
	public void setDisplayed( boolean displayed )
	{
		setVisible( displayed );
		render( true );
	}

	public void render( boolean repaint )
	{
		prepareDraw();
		if ( isVisible() )
		{
			Surface surface = element.getSurface();
			Point p = new Point( bounds.getLeft() + origin.getX(), bounds.getTop() + origin.getY() );
			if ( suspended && style.tab != null )
			{
				style.tab.paint( surface, p );
			}
			if ( focused && style.bubble != null )
			{
				style.bubble.paint( surface, p );
			}
			if ( style.icon != null )
			{
				style.icon.paint( surface, p );
			}
		}
		if ( repaint )
		{
			markDirty();
		}
	}
}
