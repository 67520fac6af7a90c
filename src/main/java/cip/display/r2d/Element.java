/*
 * Wraps one native R2d window in a tree of elements. An element with a parent joins the parent's
 * child list and the overlay list, creates a hidden native child window and wraps that window's
 * drawing surface. An element without a parent is registered as a window instead. Bounds,
 * visibility and invalidation reach the native window only while the handle is non-zero, and
 * position, size and visibility only when there is a parent. destroy tears down the children, last
 * first, before releasing its own window.
 */
package cip.display.r2d;

import app.sys.MessageRouter;

import java.util.Vector;

public class Element {

	private String name;
	 private int handle;
	  private Element parent;
	   private Rect bounds;
	    private Rect localBounds;
		 private boolean visible = true;
		 private int layer;
		 /**
		  * Child elements, guarded by synchronizing on the vector itself.
		  */
		 private Vector children;
		  private SelectorListener.SelectorProxy drawState;
		   protected Surface surface;

		    Element( String name, Element parent, Rect size, int layer )
		    {
		    	this(name, parent, size, layer, null);
		    }
		    
		    /**
		     * Registration and setBounds run while handle is still 0, so applyPosition and
		     * applySize make no native calls. The native window is then created at size's origin
		     * with the local width and height, under the parent's handle, or 0 for an element
		     * without a parent.
		     */
		    Element(final String name, final Element parent, final Rect size, final int layer, final MessageRouter controller) {
		        this.visible = true;
		        this.handle = 0;
		        this.parent = parent;
		        this.name = name;
		        this.layer = layer;
		        this.setBounds(size);
		        this.children = new Vector();
		        if (this.parent != null) {
		            this.parent.addChild(this);
		            R2d.addOverlay(this);
		        }
		        else {
		            R2d.addWindow(this);
		        }
		        this.handle = R2d.windowCreate(this.name, this, (this.parent == null) ? 0 : this.parent.getHandle(), size.getLeft(), size.getTop(), this.localBounds.getWidth(), this.localBounds.getHeight(), layer);
		        // New child windows start hidden; for an element without a parent, hide has no
		        // effect because applyVisible needs a parent.
		        this.hide();
		        this.surface = new Surface(R2d.windowGetSurface(this.handle), true, this);
		    }
		    
		    /**
		     * Wraps an existing window handle; bounds, children and surface are filled in later by
		     * setHandle.
		     */
		    protected Element( int windowHandle )
		    {
		    	this.name = "Root";		        
		        this.handle = windowHandle;
		        this.parent = null;
		        this.layer = 0;
		        this.drawState = null;		     		        
				R2d.addWindow(this);
		    }
		    
		    void setHandle( int windowHandle )
		    {
		    	this.handle = windowHandle;		    		    	
		    	// Bounds come from the native window's current origin and extent; with no parent,
		    	// setBounds only records them.
		    	Point origin = R2d.windowGetOrigin(this.handle);
		    	Size size = R2d.windowGetExtent(this.handle);
		    	Rect rect = new Rect(origin, size);
		    	this.setBounds(rect);
		    	this.children = new Vector();
		    	this.surface = new Surface(R2d.windowGetSurface(this.handle), true, this);		    	
		    }
		    
		    void addChild( Element e )
		    {
		    	synchronized ( this.children )
		    	{
		    		this.children.addElement( e );
		    	}
		    }

		    void removeChild( Element e )
		    {
		    	synchronized ( this.children )
		    	{
		    		this.children.removeElement( e );
		    	}
		    }

		    void setBounds( Rect r )
		    {
		    	// Copies r, so later changes to the caller's Rect do not move this element;
		    	// localBounds has the same size placed at 0,0.
		    	this.bounds = new Rect( r );    	
		    	this.localBounds = new Rect(0, 0, r.getWidth(), r.getHeight());
		    	if ( this.parent != null )
		    	{
		    		this.applyPosition( r.getOrigin() );
		        	this.applySize( r.getSize() );
		    	}
		    }
		    
		    private void applyPosition( final Point s )
		        {
		            if ( this.handle != 0 && this.parent != null)
		            {
		            	R2d.windowSetOrigin( this.handle, s.getX(), s.getY());
		            }
		        }
		    
		    private void applySize( final Size s )
		        {
		            if ( this.handle != 0 && this.parent != null )
		            {
		            	R2d.windowSetExtent( this.handle, s.width, s.height);
		            }
		        }
		    
	    void destroy() 
	        {    	
	    	// Unlinks this element from its parent and the overlay list, or from the window list
	    	// when it has no parent, before its children are torn down.
	    	if ( this.parent != null )
	    	{
	    		this.parent.removeChild( this );
	    		R2d.removeOverlay(this);
	    	}
	    	else
	    	{
	    		R2d.removeWindow(this);
	    	}
	    	Element e = null;
	    	
	        // Each pass takes the last child under the lock and destroys it outside the lock. The
	        // child's destroy removes it from this list through removeChild, so the list shrinks
	        // on every pass and the loop ends when it is empty.
	        for( ;; )
	        {
	        	synchronized ( children )
	        	{
	        		if ( children.size() > 0 )
	        		{
	        			e = (Element)children.lastElement();
	        		}
	        		else
	        		{
	        			e = null;
	        		}
	        	}
	        	
	        	if ( e != null )
	        	{	        		
	        		e.destroy();
	        		e = null;
	        	}
	        	else
	        	{
	        		break;
	        	}  
	        	
	        }
	        
	        // Only windows with a parent are destroyed natively; resetting the handle to 0 makes
	        // later calls skip the native window.
	        if ( this.handle != 0 && this.parent != null )
	        { 
	            R2d.windowDestroy( this.handle );
	            this.handle = 0;
	        }
	        }
	        
	        private void applyVisible( final boolean visible )
	        {
	            // The new state is recorded even while there is no handle yet, but an element
	            // without a parent never changes visibility. A call with the current value makes
	            // no native call.
	            if ( this.parent != null && this.visible != visible )
	            {
	                this.visible = visible;
	                if ( this.handle != 0 )
	                {
	                	R2d.windowShow( this.handle, this.visible );
	                }
	            }
	        }
	        
	        public void show()
	        {
	            this.applyVisible(true);
	        }
	        
	        public void hide() 
	        {
	            this.applyVisible(false);
	        }
	        
	        public Surface getSurface() 
	        {		
	            return this.surface;
	        }

	    protected Point getPosition() 
	        {
	            // Reads the live origin from the native window rather than the cached bounds;
	            // returns Point.ORIGIN when there is no window.
	            if ( this.handle != 0 )
	            {	            
	            	return R2d.windowGetOrigin(this.handle);
	            }
	            else
	            {
	            	return Point.ORIGIN;
	            }
	        }
	    
	public Rect getBounds() 
	        {	
	            return this.bounds;
	        }

	public Rect getLocalBounds() 
	        {	
	            return this.localBounds;
	        }
	 
	int getHandle() 
	        {	
	            return this.handle;
	        }
	 
	    public void refresh() 
	    {
	       	     if ( 	this.handle != 0 )
	    	 {	   
	    		 R2d.windowWholeInvalidate( this.handle );
	    	 }	        
	    }
	    
	    public void moveTo( Rect r, Point p ) 
	    {
	       	     if ( 	this.handle != 0 )
	    	 {
	    		// Invalidates r shifted by p: r=(10,20,30,40) with p=(5,5) invalidates a 30x40
	    		// area at (15,25).
	    		R2d.windowInvalidate( this.handle, r.getLeft() + p.getX(), r.getTop() + p.getY(), r.getWidth(), r.getHeight() );
	    	}	        
	    }

	    public void setRect( Rect r ) 
	    {
	       	     if ( 	this.handle != 0 )
	    	 {	   
	    		 R2d.windowInvalidate( this.handle, r.getLeft(), r.getTop(), r.getWidth(), r.getHeight() );
	    	 }	        
	    }
	    
	    public void setEnabled( boolean visible ) 
	    {
	       	     if ( 	this.handle != 0 )
	    	 {
	    		 R2d.windowSetZOrder( this.handle, 0, visible );
	    	 }	        
	    }
	    
	    public void setLayer( int z ) 
	    {
	    	// Passes z together with the stored layer to setOffset, which hands both to
	    	// R2d.windowSetAlpha.
	    	setOffset( z, this.layer );	       	     
	    }
	    
	    public void setOffset( int x, int y ) 
	    {
	    	R2d.windowSetAlpha( this.handle, x, y );
	    }
	    
	    protected void handleEvent( int type, int arg1, Point p )
	    {
	    	// arg1 picks the handler: 0 pressed, 1 released, 2 clicked; type is passed only to the
	    	// first two, and any other value is ignored.
	    	switch( arg1 )
	    	{
	    		case 0:
	    			this.onPressed( type, p );
	    			break;
	    		case 1:
	    			this.onReleased( type, p );
	    			break;
	    		case 2:
	    			this.onClicked( p );
	    			break;
	    	}
	    }
	    
	    /**
	     * Empty hooks for subclasses to override.
	     */
	    protected void onPressed( int id, Point p) {}
	    protected void onReleased( int id, Point p) {}
	    protected void onClicked( Point p ) {}
}
