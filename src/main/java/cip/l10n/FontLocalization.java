package cip.l10n;

/**
 * The FontLocalization provides the PropertyBindings
 * that bind the device.localization.font property to the
 * PhoneFontProperty class and the device.localization.sidecar.font
 * property to the SidecarFontProperty class.
 */
public class FontLocalization
{
    //Attributes

    /**
     * The fontClass that is bound to
     * the device.localization.font property.
     */
    static Class fontClass;
    
    /**
     * The fontClass that is bound to
     * the device.localization.sidecar.font property.
     */
    static Class sidecarFontClass;
    
    //Constructors

    /**
     * The FontLocalization constructor is made private because
     * this class does not need to be instantiated.
     */
    private FontLocalization()
    {
    }

    //Methods

    /**
     * Returns the PropertyBinding[] for the font properties.
     */
    public static final PropertyBinding[] getFonts()
    {
    	// Both classes are loaded by name and cached on first use. The phone font binding is
    	// evaluated first. If SidecarFontProperty cannot be loaded, fontClass stays cached while
    	// the whole call still fails.
    	return new PropertyBinding[]
		   {
    			new PropertyBinding("device.localization.font",
                               	(fontClass == null)?
                               	(fontClass = loadClass("cip.l10n.PhoneFontProperty"))
                               	: fontClass),
                new PropertyBinding("device.localization.sidecar.font",
                               	(sidecarFontClass == null)?
                               	(sidecarFontClass = loadClass("cip.sidecar.SidecarFontProperty"))
                               	: sidecarFontClass)
		   };
		
    }

    /**
     * Returns the class of the type provided as the parameter.
     */
    static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            // Converts the checked exception to an Error, so getFonts needs no throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
