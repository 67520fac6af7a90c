package cip.l10n;

/**
 * The TonesLocalization provides the PropertyBinding
 * that binds the device.localization.tones property
 * to the TonesProperty class.
 */
public class TonesLocalization
{
    //Attributes
    
    /**
     * The tonesClass that is bound to
     * the localization Tones Property.
     */
    static Class tonesClass;

    //Constructors

    /**
     * The TonesLocalization constructor is made private because
     * this class does not need to be instantiated.
     */
    private TonesLocalization()
    {
    }

    //Methods

    /**
     * Returns the PropertyBinding[] for the tones property.
     */
    public static final PropertyBinding[] getTones()
    {
    	// A new array is built on each call, but the class is loaded only once and cached in
    	// tonesClass. Loading by name keeps TonesProperty out of this class's compile-time
    	// references.
    	return new PropertyBinding[]
		    {
    			new PropertyBinding("device.localization.tones",
                               	(tonesClass == null)?
                               	(tonesClass = 
                               	 loadClass("cip.l10n.TonesProperty")):
                               	tonesClass)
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
            // Rethrown as an Error, so callers need no checked-exception handling. A missing class
            // surfaces at the first getTones call.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
