/*
 * A text label component. layoutText measures the text with its font at the bounds width and
 * places the resulting rectangle inside the available size according to the horizontal and
 * vertical alignment; render then draws it into the element's surface. The measured size and
 * single-line width are cached, and are re-measured only when the text or the width of the bounds
 * changes.
 */
package cip.display.r2d;

import app.comp.HasGraphics;

public class TextItem extends Component 
{
    public final static int ALIGN_RIGHT = 0;
    public final static int ALIGN_LEFT = 1;
    public final static int ALIGN_CENTER = 2;

    public final static int VALIGN_TOP = 0;
    public final static int VALIGN_BOTTOM = 1;    
	
    protected Font font;
    int hAlign;
	int vAlign;
    protected Color fillColor;
    protected Color textColor = Color.ALPHA_MASK;
    protected String text;
    protected Rect textBounds;
    int textWidth = 0;
    protected Size textSize;
    private boolean widthDirty = true;
    protected int margin = 0;
    private boolean sizeDirty = false;
    
    public TextItem(  HasGraphics peer, TouchGroup parent, Rect bounds, String text, int hAlign, int vAlign, Color fillColor, Font font )
    {
        super( peer, parent, bounds.getPosition(), bounds.getSize() );
        // Keeps the caller's Rect itself rather than a copy.
        this.bounds = bounds;
		if ( font == null )
        {
            this.font = SkinManager.fontText;
        }
		else
		{
			this.font = font;
		}
		this.hAlign = hAlign;
		this.vAlign = vAlign;
        this.fillColor = fillColor;
        // Called last, since layout needs the font and alignments to be set.
        this.setText( text );
    }    
    
    public void setMargin( int margin )
    {
        this.margin = margin;
    }
    
    /**
     * Changes only the fill colour; the alignment is not touched.
     */
    public void setAlignment( Color color )
    {
        this.fillColor = color;
    }

    public void render( boolean repaint )
    {
		if ( this.element != null )
		{
        if ( this.isVisible() )
        {
            this.prepareDraw();        
            if ( this.text != null && !this.text.equals( "" ) )
            {
            	// Drawn inset by padding plus margin, with the clip applied when one is set.
            	if (this.clip == null)
            	{
					this.element.getSurface().drawText( this.text, this.font, this.fillColor, this.textColor, this.textBounds, this.origin, this.padding + this.margin );
				}
				else
			{
					this.element.getSurface().drawText( this.text, this.font, this.fillColor, this.textColor, this.textBounds, this.origin, this.clip, this.padding + this.margin );
            }
        }
        }
        // Invalidation happens even while hidden, so a hidden label's area is refreshed too.
        if ( repaint )
        {
            this.getElement().moveTo( this.bounds, this.origin );
        }
		}
    } 

    public void update()
    {		
    	render( true );
    }

	public void setText( String s )
	{		
		layoutText(s);
	}
	
	protected void layoutText( String s )
	{
    	int left;
    	int top;
    	int width;
    	int height;
    	Size availSize;
    	int availWidth;
    	int availHeight;

    	if ( s != null )
	    {	
    			// A null s keeps the current text but still recomputes its placement; the text is
    			// re-measured only when it changed or the width changed.
    			if ( !s.equals( this.text ) || this.sizeDirty )
	    		{
	    				this.text = s;
	    				this.measureText();    			
	    				this.sizeDirty = false;		    		
	    			}
            
            
	    	}    	    
    	 left = bounds.getLeftEdge();
    	 top = bounds.getTopEdge();
    	if ( textSize == null )
    	{
    		this.measureText();
    	}
    	width = textSize.getWidth();
    	height = textSize.getHeight();
        availSize = getSize();
        availWidth = availSize.getWidth();
        availHeight = availSize.getHeight();
	    	        
	        // Text wider than the space is cut to fit and not shifted. Otherwise hAlign 0
	        // right-aligns and 2 centres: with 100 available and text 40 wide, left moves by 60 or
	        // by 30. Any other value stays at the left edge.
	        if ( width >= availWidth )
	        {
	        	width = availWidth;
	        }
	        else
	        {
	        	switch( this.hAlign )
	        	{
	        	case 0:
	        		left += ( availWidth - width );        		
	                break;
	        	case 2:
	        		left += ( ( availWidth - width ) / 2 );
	        		break;
	        	}        	
	        }
	        
	        // Vertically, vAlign 1 moves the text to the bottom and 2 centres it; other values
	        // keep it at the top.
	        if ( height >= availHeight )
	        {
	        	height = availHeight;
	        }
	        else
	        {
	        	switch( this.vAlign )
	        	{
	        	case 1:
	        		top += ( availHeight - height );			
	        		break;
	        	case 2:
	        		top += ( ( availHeight - height ) / 2 );
	        		break;
	        	}        	
	        }
        	        
	        this.textBounds = new Rect(left, top, width, height);
	    

	}
		
	public String getText()
	{
		return this.text;
	}
	
	public void setBoundsAt( Rect bounds, Point origin )
	{
		setBounds( bounds );
		this.applyPosition(origin);
	}
	
	public void setBounds( Rect bounds )
	{
		// Only a width change forces re-measuring, because the measured wrap depends on the width;
		// a height change only re-aligns.
		if ( super.bounds.getWidth() != bounds.getWidth() )
		{
			this.sizeDirty = true;
		}
		super.bounds = bounds;		
        this.layoutText( this.text );
	}
	
	public int getTextWidth()
	{
		if ( widthDirty )
		{	
			// Single-line width from Font.measure, cached until measureText sets widthDirty again.
			textWidth = this.font.measure(this.text).getWidth();
			widthDirty = false;
		}
		return textWidth;
	}
	
	public Size getTextSize()
	{
		if ( textSize == null )
		{
			this.measureText();
		}
		// Returns a new Size so callers cannot alter the cached one.
		return new Size( textSize.getWidth(), textSize.getHeight() );
	}
	
	protected void measureText()
	{
		if ( this.text != null && !this.text.equals( "" ) )
		{
			// Wrapped extent at the bounds width, with margin as leading.
			textSize = this.font.measureRange( this.text, super.bounds.getWidth(), margin );
			widthDirty = true;
		}
		else
		{
			// Empty or null text measures 0x0 without calling the font, and the width cache is
			// marked valid.
			textSize = new Size(0,0);
			textWidth = 0;
			widthDirty = false;
	   	}	
	}
	
	public void release()
	{
		super.release();
		text = "";
	}
}
