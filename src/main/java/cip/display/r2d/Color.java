/*
 * Holds a named colour as separate short components plus one packed 32-bit ARGB int, which the
 * constructor computes once. The static constants form a fixed palette. The public constructor
 * names every custom colour "Custom", and getArgb hands out the packed value.
 */
package cip.display.r2d;

/**
 * A named ARGB colour.
 */
public class Color
{
    // Colors
    public static Color BLACK = new Color("Black", 0, 0, 0);
    public static Color DARK_RED = new Color("DarkRed", 128, 0, 0);
    public static Color DARK_GREEN = new Color("DarkGreen", 0, 128, 0);
    public static Color DARK_YELLOW = new Color("DarkYellow", 128, 128, 0);
    public static Color DARK_BLUE = new Color("DarkBlue", 0, 0, 128);
    public static Color DARK_MAGENTA = new Color("DarkMagenta", 128, 0, 128);
    public static Color DARK_CYAN = new Color("DarkCyan", 0, 128, 128);
    public static Color LIGHT_GRAY = new Color("LightGray", 192, 192, 192);
    public static Color MONEY_GREEN = new Color("MoneyGreen", 192, 220, 192);
    public static Color SKY_BLUE = new Color("SkyBlue", 166, 202, 240);
    public static Color CREAM = new Color("Cream", 255, 251, 240);
    public static Color MEDIUM_GRAY = new Color("MediumGray", 160, 160, 164);
    public static Color DARK_GRAY = new Color("DarkGray", 128, 128, 128);
    public static Color RED = new Color("Red", 255, 0, 0);
    public static Color GREEN = new Color("Green", 0, 255, 0);
    public static Color YELLOW = new Color("Yellow", 255, 255, 0);
    public static Color BLUE = new Color("Blue", 0, 0, 255);
    public static Color MAGENTA = new Color("Magenta", 255, 0, 255);
    public static Color CYAN = new Color("Cyan", 0, 255, 255);
    public static Color WHITE = new Color("White", 255, 255, 255);
    public static Color TRANSPARENT = new Color("Transparent", 255, 255, 8, 255);
    /**
     * From here on the first number is alpha, not red, because these constants use the
     * five-argument constructor.
     */
    public static Color ALPHA_MASK_100 = new Color("AlphaMask-100", 100, 0, 0, 0);
    public static Color ALPHA_WHITE_100 = new Color("Alpha-White-100", 100, 255, 255, 255);
    public static Color ALPHA_WHITE_165 = new Color("Alpha-White-165", 165, 255, 255, 255);
    public static Color ALPHA_MASK = new Color("AlphaMask", 0, 0, 0, 0);

    /**
     * Name of the colour
     */
    String name;
    /**
     * Red component
     */
    short red;
    /**
     * Green component
     */
    short green;
    /**
     * Blue component
     */
    short blue;
    /**
     * Alpha component
     */
    short alpha;
    
    /**
     * Packed as alpha in bits 24-31, red in 16-23, green in 8-15 and blue in 0-7.
     */
    private int argb;
    
    private Color(String n, int r, int g, int b)
    {
        // Colours built with only three components default to alpha 255, fully opaque.
        this(n, 255, r, g, b);
    }
    
    private Color(String n, int a, int r, int g, int b)
    {
        name = n;
        red = (short)r;
        green = (short)g;
        blue = (short)b;
        alpha = (short)a;
        // Composite ARGB and store
        argb = 0;
        // Components are added unmasked, so each must lie in 0..255 or it spills into its
        // neighbour's bits. Alpha of 128 or more makes the int negative: Red (255,255,0,0) packs
        // to 0xFFFF0000.
        argb += (a << 24);
        argb += (r << 16);
        argb += (g << 8);
        argb += b;
        
    }
    
    /**
     * Create a custom colour from its components
     */
    public Color(int a, int r, int g, int b)
    {
        // Takes alpha first, matching the order of the private constructor, unlike the named
        // three-component form.
        this("Custom", a, r, g, b);
    }

    public int getArgb()
    {
        return argb;
    }

}
