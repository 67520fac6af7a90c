/*
 * Wraps a native R2d font handle. The factories build a font from a name, a size and style names;
 * the style names become flag bits plus a size pair taken from SkinManager. The native font is
 * then created and registered in the static allFonts list and with R2d as a renderable. Measuring
 * and wrapping pass the handle to R2d, and disposal destroys the native font once and unregisters
 * it.
 */
package cip.display.r2d;

import java.util.Vector;

public class Font
{

    public static final int KIND_PLAIN = 0;
    public static final int KIND_OUTLINE = 1;
    public static final int KIND_SHADOW = 2;
    public static final int KIND_EMBOSS = 3;
    
    public static final String STYLE_LIGHT = "light";
    public static final String STYLE_NORMAL = "normal";
    public static final String STYLE_BOLD = "bold";
    public static final String STYLE_UBERBOLD = "uberbold";
    public static final String STYLE_ITALIC = "italic";
    public static final String STYLE_UNDERLINED = "underlined";
    public static final String STYLE_CONDENSED = "condensed";
	
    /**
     * Every live font, added on construction and removed on disposal.
     */
    private static Vector allFonts = new Vector();

    private int handle;
    private int size;
    private StyleInfo styleInfo;        
    private String[] styleNames;


    private String name;
    private int tabWidth;
    private int tabTolerance;	

    /**
     * Checked by disposeIfUnused; with force false, the font is kept while this is non-empty.
     */
    private Vector dependents = new Vector();
	
	
	public static Font create(final String fontName, final int fontSize, final String fontStyle) {
	    // A single style is wrapped in a one-element array so both factories share the
	    // constructor.
	    final String[] tempNames = {
	        fontStyle
	    };
	    return new Font(fontName, fontSize, tempNames);
	}
	
	public static Font createFromArray( String fontName, int fontSize, final String[] fontStyle) 
	{
		return new Font(fontName, fontSize, fontStyle);
	}

	private Font( String fontName, int fontSize, String[] fontStyle )
	{
		this.name = fontName;
		this.size = fontSize;
		// The array is stored as given, not copied.
		this.styleNames = fontStyle;
		styleInfo = computeStyle( fontStyle );
		// Both the requested fontSize and the style-derived size pair go to fontCreate.
		this.handle = R2d.fontCreate( fontName, fontSize, styleInfo.size, styleInfo.altSize, styleInfo.flags );
		R2d.addRenderable(  this );		
		allFonts.addElement( this );
	}

    public void dispose()
    {
        this.disposeIfUnused( true );
    }    
    
    public void disposeIfUnused( boolean force )
    {
        if ( this.handle != 0 )
        {
			// dispose forces destruction; resetting handle to 0 makes any later call a no-op.
			if ( this.dependents.size() == 0 || force)
			{
            	R2d.fontDestroy( this.handle );
            	this.handle = 0;
				R2d.removeRenderable(  this );				
				allFonts.removeElement( this );		        	
			}
        }
    }
    
    int getCharAdvance( int ch )
    {
    	return R2d.fontGetCharAdvance( handle, ch );
    }
    
    public Size measure( String str )
    {
        if( null == str )
        {
            throw new IllegalArgumentException( "Null object passed as String to Font.getExtent( String )" );
        }
        // Empty text gets the shared Size.ZERO without a native call; otherwise the native result
        // is returned as a new Size.
        if( str.equals( "" ) )
		{
			return Size.ZERO;
		}        
		Size s = R2d.fontGetExtent( handle, str );
		
        return new Size( s.getWidth(), s.getHeight() );
    }
    
    public Size measureWidth( String str, int width )
    {
        if( null == str )
        {
            throw new IllegalArgumentException( "Null object passed as String to Font.getExtent( String, int )" );
        }
        
		if( str.equals( "" ) )
		{
			return Size.ZERO;
		}
		
		// Same as measure, but the native extent is computed for the given width.
		Size s = R2d.fontGetExtent( handle, str, width );
		
		return new Size( s.getWidth(), s.getHeight() );
    }

    public Size measureRange( String str, int width, int leading )
    {
        if( null == str )
        {
            throw new IllegalArgumentException( "Null object passed as String to Font.getExtent( String, int )" );
        }
        
		if( str.equals( "" ) )
		{
			return Size.ZERO;
		}
		
		// Adds leading to the width-limited extent; TextItem calls this with its bounds width and
		// its margin.
		Size s = R2d.fontGetExtent(handle, str, width, leading);
		
		return new Size( s.getWidth(), s.getHeight() );
    }
	
    public int getSize()
    {
        return size;
    }	
    
	int getHandle()
	{
		return handle;
	}

    public void setTabs( int tabWidth, int tabTolerance )
    {
    	// Kept only for toString; the native font receives the same values.
    	this.tabWidth = tabWidth;
        this.tabTolerance = tabTolerance;
        
        R2d.setTabDistance( handle, tabWidth, tabTolerance );
    }
    
    public String[] wrapText( String text, int maxWidth )
    {
    	return R2d.fontWrapText( handle, text, maxWidth );
    }
	
    public String toString()
    {
		return new StringBuffer( "Font name=" ).append( name ).append( " size=" ).append( size )
 		.append( " styleFlags=" ).append( styleInfo.flags )
        .append( " tabWidth=" ).append( tabWidth )
        .append( " tabTol=" ).append( tabTolerance ).toString();
    }
    
	private final static class StyleInfo
	{
		int flags;
		int size;
		int altSize;
		
		StyleInfo( int flags, int size, int altSize )
		{
			this.flags = flags;
			this.size = size;
			this.altSize = altSize;
		}
	}
	/**
	 * Style names are OR-ed into flags, and unknown names are ignored. For example, {"bold",
	 * "italic"} gives 0x100000 | 0x400000 = 0x500000 with the medium/small size pair. Adding
	 * "condensed" switches to the extra-large/large pair.
	 */
	private static StyleInfo computeStyle( String[] styleNames )
	{
		int flags = 0;
		int size;
		int altSize;
		boolean condensed = false;
		
		for( int i = 0; i < styleNames.length; i++ )
		{
	
			if( styleNames[ i ].equals( STYLE_LIGHT ) )
			{
				flags |= 0x80000;
			}
			else if( styleNames[ i ].equals( STYLE_NORMAL ) )
			{
				flags |= 0;
			}
			else if( styleNames[ i ].equals( STYLE_BOLD ) )
			{
				flags |= 0x100000;
			}
			else if( styleNames[ i ].equals( STYLE_UBERBOLD ) )
			{
				flags |= 0x200000;
			}
			else if( styleNames[ i ].equals( STYLE_ITALIC ) )
			{
				flags |= 0x400000;
			}
			else if( styleNames[ i ].equals( STYLE_UNDERLINED ) )
			{
				// underlined sets no style flag
			}
			else if( styleNames[ i ].equals( STYLE_CONDENSED ) )
			{
				condensed = true;
			}
		}

		// The size pair depends only on condensed, not on the requested fontSize.
		size = ( condensed ? SkinManager.fontSizeXLarge : SkinManager.fontSizeMedium );
		altSize = ( condensed ? SkinManager.fontSizeLarge : SkinManager.fontSizeSmall );		
		
		return new StyleInfo( flags, size, altSize );
	}

}
