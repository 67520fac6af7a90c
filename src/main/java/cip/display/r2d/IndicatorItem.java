/*
 * Draws scroll-bar pieces from SkinManager's scroll bar image into its element's surface, chosen
 * by the state of a DrawTarget source, and then optionally invalidates its area.
 */
package cip.display.r2d;

import app.comp.DrawTarget;
import app.comp.HasGraphics;

public class IndicatorItem extends Component
	{
	DrawTarget source;
	public IndicatorItem(	HasGraphics peer, TouchGroup parent, Rect bounds, Painter painter, Point origin, DrawTarget source )
		{
		super(peer, parent, bounds, painter, origin);
		this.source = source;
		}

	public void update( )
		{
		render( true );
		}

	public void render( boolean repaint )
		{
		if ( isVisible() )
			{
			prepareDraw();
			// capacity is true when source.isDirty() is below getWidth() - 1 (for example 3 < 10 -
			// 1) or when the source is empty. length is true when getLength() is positive. The
			// track is drawn when either holds, the up piece only for length and the down piece
			// only for capacity.
			boolean capacity = source.isDirty() < source.getWidth() - 1 || source.isEmpty();
			boolean length = source.getLength() > 0;
			if ( capacity || length)
				{
				if ( length )
					{
					SkinManager.imgScrollBar.drawInRect( SkinManager.rectScrollUp,super.element.getSurface(), SkinManager.rectScrollUp.getPosition(), 0 );
					}
				SkinManager.imgScrollBar.drawInRect( SkinManager.rectScrollTrack, super.element.getSurface(), SkinManager.rectScrollTrack.getPosition(), 0 );
				if ( capacity )
					{
					SkinManager.imgScrollBar.drawInRect( SkinManager.rectScrollDown, super.element.getSurface(), SkinManager.rectScrollDown.getPosition(), 0 );
					}
				}
			if ( repaint == true )
				{
				super.element.moveTo( bounds, origin );
				}
			}
		}

			public void setSource( DrawTarget source )
			{
				this.source = source;
			}
			
	public void release()
		{
			source = null;
			super.release();	
		}
	}	// end class IndicatorItem
