package cip.display.r2d;

/**
 * A drawable that paints onto a Surface, either at a point or into a location shifted by an
 * origin, with an int colour.
 */
public interface Painter {
	
	/**
	 * Draw the image to a particular surface at the given point.
	 * 
	 * @param surface
	 * @param point 
	 */
	public void paint( Surface surface, Point point );
	
	/**
	 * @param location
	 * @param surface
	 * @param origin
	 * @param color
	 */
	public void paintRect( Rect location, Surface surface, Point origin, int color );
	
	/**
	 * @param location
	 * @param surface
	 * @param origin
	 * @param penPt
	 * @param color
	 */
	public void paintLine( Rect location, Surface surface, Point origin, Point penPt, int color );
	
	/** 
	 * @param location 
	 * @param surface
	 * @param origin
	 * @param scale
	 * @param clip
	 * @param color
	 */
	public void paintBox( Rect location, Surface surface, Point origin, Point scale, Rect clip, int color );
	
	public int getHandle();
	
	public int getState();
	
	public Rect getBounds();

	public Size getSize();
	
	public void release();
}
