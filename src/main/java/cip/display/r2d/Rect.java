package cip.display.r2d;

import app.comp.Copyable;

/**
 * Rect represents a simple rectangular data structure describing
 * the placement and size of some two-dimensional object.
 * <p>
 * A rectangle is described by both a position and its dimensions. The
 * position is the upper left corner of the Rect, while the
 * dimensions are its width and its height.
 *
 * @see Component
 */
public class Rect implements Copyable
{
    private int left;
    private int top;
    
    private int width;
    private int height;

	/**
	 * Initialize a Rect with zero values
	 * for all fields.
	 */
    public Rect() 
	{ 
		this.left = 0; 
		this.top = 0; 
		this.width = 0; 
		this.height = 0; 
	}

	/**
	 * Copy constructor. Return a Rect instance
	 * identical in dimension and size to the 
	 * Rect passed in to this constructor.
	 * @param start Rect to copy from
	 */	
    public Rect( Rect start ) 
	{ 
		this.left = start.left; 
		this.top = start.top; 
		this.width = start.width; 
		this.height = start.height; 
	}

    /**
     * Copies start shifted by offset; width and height stay the same.
     */
    public Rect( Rect start, Point offset ) 
    { 
        this.left = start.left + offset.getX(); 
        this.top = start.top + offset.getY(); 
        this.width = start.width; 
        this.height = start.height; 
    }
    
	/**
	 * Initialize a Rect with a position and a size. 	 
	 * @param p the upper left corner
	 * @param s the width and height
	 */
    public Rect( Point p, Size s ) 
    { 
        this.left = p.getX(); 
        this.top = p.getY(); 
        this.width = s.getWidth(); 
        this.height = s.getHeight(); 
    }

	/**
	 * Initialize a Rect with dimensional coordinates. 	 
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 */
    public Rect( int left, int top, int width, int height ) 
    { 
    	this.left = left; 
    	this.top = top; 
    	this.width = width; 
    	this.height = height; 
    }

	/**
	 * Implements the Copyable interface.
	 */
    public Object clone() { return new Rect( this ); }
    
    
	public int getLeft() { return this.left; }
	public int getTop() { return this.top; }
	public int getWidth() { return this.width; }
	public int getHeight() { return this.height; }
	public int getLeftEdge() { return this.left; }
	public int getTopEdge() { return this.top; }
	/**
	 * Right and bottom are inclusive: left 10 with width 5 gives right 14. A zero width gives
	 * right = left - 1.
	 */
	public int getRight() { return this.left + this.width - 1; }
	public int getBottom() { return this.top + this.height - 1; }
	public Point getPosition() { return new Point(this.left, this.top); }
	public Size getSize() { return new Size(this.width, this.height); }
	public Point getOrigin() { return new Point(this.left, this.top); }

	/**
	 * Move the left position of this Rect horizontally
	 * by the received delta parameter. Returns this instance
	 * of Rect modified.
	 * @param delta pixel measure to move this Rect's left edge
	 */
    public Rect moveX( int delta ) 
	{
		// Returns this for chaining; setLeft and setTop return the result.
		this.left += delta;
		return this;
	}

	/**
	 * Move the top position of this Rect vertically
	 * by the received delta parameter. Returns this instance
	 * of Rect modified.
	 * @param delta pixel measure to move this Rect's top edge
	 */
    public Rect moveY( int delta )
	{
		this.top += delta;
		return this;
	}

	/**
	 * Update the x-left position with an absolute value.
	 * Return this Rect with modifications.
	 * @param x absolute value to move left edge of Rect to.
	 */
    public Rect setLeft( int x )
	{ 
		return moveX(x - this.left);
	}

	/**
	 * Update the top of the rectangle with an absolute value.
	 * Return this Rect with modifications.
	 * @param y absolute value to move top edge of Rect to.
	 */
    public Rect setTop( int y )
	{ 
		return moveY(y - this.top);
	}

	/**
	 * Update the width of the rectangle with an absolute value.
	 * Negative values are ignored.
	 * @param width the new width.
	 */
    public void setWidth( int width )
	{
		if( width >= 0 ){ this.width = width; }
	}

	/**
	 * Update the height of the rectangle with an absolute value.
	 * Negative values are ignored.
	 * @param height the new height.
	 */
    public void setHeight( int height )
	{
		if( height >= 0 ){ this.height = height; }
	}        

	/**
	 * Update the dimensions of the rectangle using the absolute
	 * values supplied in the arguments. 	 
	 * @param left The left value to update to
	 * @param top The top value to update to
	 * @param width The width to update to
	 * @param height The height to update to
	 */
	public void setRect( int left, int top, int width, int height )
	{
		// Width and height keep their old values when the new ones are negative.
		this.setLeft( left );
		this.setTop( top );
		this.setWidth( width );
		this.setHeight( height );
	}
	
	/**
	 * Inset this rectangle in place by a border of the supplied 
	 * number of pixels, keeping it centered on its previous area.
	 * @param border
	 */
	public void inset( int border )
	{
		// Shrinks by twice the border, capped at width and height so neither goes negative.
		// Example: 10x6 with border 4 gives b = 8, capped to 6, leaving 4x0 moved by 3. A negative
		// border enlarges the Rect.
		int b;
		b = border * 2;
		
		if ( b > this.width ) { b = this.width; }		
		if ( b > this.height ) { b = this.height; }
		
		this.width -= b;
		this.height -= b;		
		this.left += b / 2;
		this.top += b / 2;		
	}
	
	/**
	 * Return true if the rectangle is equal in value to the one passed in.
	 */
    public boolean equals( Object what )
	{
		if( ! ( what instanceof Rect ) ) return false;
		return ( ( ((Rect)what).left == this.left ) &&
				 ( ((Rect)what).top == this.top ) &&
				 ( ((Rect)what).width == this.width ) &&
				 ( ((Rect)what).height == this.height ) );
	}

	/**
	 * Returns true if the point specified lies inside of the 
	 * bounds of this rectangle. The coordinate system of the 
	 * supplied point is assumed to lie in same coordinate space as the
	 * rectangle.	 
	 * @param p Point to check for inclusion in Rect.
	 */
	public boolean contains( Point p )
	{
		// Uses the inclusive right and bottom, so an empty Rect contains no point.
		return ( ( p.getX() >= this.left ) && ( p.getX() <= this.getRight() ) &&
			( p.getY() >= this.top ) && ( p.getY() <= this.getBottom() ) );
	}
	
	/**
	 * Update the receiver rectangle to a new rectangle equal in bounds to 
	 * the intersection of itself with another supplied rectangle. The receiver 
	 * rectangle is modified in place.
	 * @param rect Rect
	 */
	public void intersect( Rect rect )
	{
		// Works on inclusive edges and converts back with +1. Rects that only meet at an edge,
		// such as right 14 and left 15, do not overlap and give the zero Rect at 0,0.
		int x1, x2, y1, y2;
		
		x1 = ( this.getLeftEdge() < rect.getLeftEdge() ? rect.getLeftEdge() : this.getLeftEdge() );
		x2 = ( this.getRight() < rect.getRight() ? this.getRight() : rect.getRight() );
		y1 = ( this.getTopEdge() < rect.getTopEdge() ? rect.getTopEdge() : this.getTopEdge() );
		y2 = ( this.getBottom() < rect.getBottom() ? this.getBottom() : rect.getBottom() );
		
		if( ( x1 <= x2 ) && ( y1 <= y2 ) )
		{
			// Example: (0,0,10,10) with (5,5,10,10) gives x1 = 5 and x2 = 9, so the result is
			// (5,5,5,5).
			this.setRect( x1, y1, x2 - x1 + 1, y2 - y1 + 1 );
		}		
		else
		{
			this.setRect( 0, 0, 0, 0 );			
		}		
	}
	
	public String toString()
	{
		return ( "Rect( x=" + this.left + ", y=" + this.top + ", w=" + this.width + ", h=" + this.height + ")" );
	}
}
