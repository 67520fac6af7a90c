/*
 * A horizontal slider that clamps an integer value between a minimum and a maximum and draws a bar
 * and a thumb marker from SkinManager images. Each setValue recomputes the thumb's x position and
 * redraws.
 */
package cip.display.r2d;

import app.comp.HasGraphics;

public class Slider extends Component {
	private int value = 0;

	private int minValue = 0;

	private int maxValue = 0;

	private Point thumbPos;
	
	private Point trackStart;

	public Slider( HasGraphics peer, TouchGroup parent, Rect bounds, Painter painter, Point origin, int min, int max, int value )
	{
		super( peer, parent, bounds, painter, origin );
		// The track top is shifted so the bar is vertically centred on the marker.
		trackStart = new Point( new Point( bounds.getLeft(), bounds.getTop() + (SkinManager.imgSliderMarker.getSize().height / 2) - (SkinManager.imgSliderBar.getSize().height / 2) ), origin );
		thumbPos = new Point( bounds.getPosition(), origin );
		// Each setter compares against the current fields, so the maximum is stored first and the
		// order of these calls changes the result.
		this.maxValue = max;
		this.setMinValue( min );
		this.setMaxValue( max );				
		this.setValue( value );		
	}

	public void update()
	{
		this.render( true );
	}

	/**
	 * Hidden, the slider puts back what lies behind it; shown, it is drawn again.
	 */
	public void setVisible( boolean visible )
	{
		super.setVisible( visible );
		update();
	}
	
	public void render( boolean repaint )
	{
		this.prepareDraw();
		// prepareDraw runs even when hidden; the marker is drawn after the bar, so it sits on top.
		if( isVisible() )
		{
			SkinManager.imgSliderBar.drawAt( super.element.getSurface(), this.trackStart, 0 );
			SkinManager.imgSliderMarker.drawAt( super.element.getSurface(), this.thumbPos,  0 );
		}
		
		if ( repaint )
		{
			super.element.moveTo( bounds, origin );
		}
	}

	private void computeThumb()
	{		
		// Works in hundredths of a pixel. A bar width of 200 with range 0..9 gives 2000 per step,
		// so value 3 puts x at left + 60. A 10-pixel marker then adds (2000 - 1000) / 200 = 5 to
		// centre it in its step.
		int totalTraversal = ( SkinManager.imgSliderBar.getSize().width) * 100 / ( maxValue + 1 - minValue );
		thumbPos.x = super.bounds.getLeft();
		thumbPos.x += totalTraversal * ( value - minValue ) / 100;
		thumbPos.x += ( totalTraversal - ( SkinManager.imgSliderMarker.getSize().width * 100 ) ) / 200;
	}

	private void setMinValue( int min )
	{
		if( min > maxValue )
		{
			// When min exceeds the current maximum, the current value is used as the minimum
			// instead.
			minValue = value;
		}
		else
		{
			minValue = min;
		}
	}

	private void setMaxValue( int max )
	{
		if( max < minValue )
		{
			maxValue = value;
		}
		else
		{
			maxValue = max;
		}
	}

	public void setValue( int newValue )
	{		
		markDirty();		
		if ( ( newValue >= minValue ) && ( newValue <= maxValue ) )
		{
			value = newValue;			
			computeThumb();
		}
		else
		{
			// Out-of-range values are clamped: with range 0..9, 12 becomes 9 and -1 becomes 0.
			if( newValue < minValue )
			{
				value = minValue;				
			}
			if( newValue > maxValue )
			{
				value = maxValue;				
			}
			computeThumb();
		}
		update();
	}
}
