package cip.setg;

import cip.l10n.Phrases;
import cip.props.IntegerProperty;

/**
 * Port configuration setting.
 * The integer value encodes the configured or negotiated
 * speed and duplex of the port.
 * Values 11 to 14 and 17 are fixed settings without a link.
 */
public final class PortConfigProperty
    extends IntegerProperty
{
	/** The port is auto negotiating */
	public static final int AUTO               		= 0;
   	/** The port is running at 10BaseT half duplex. */
	public static final int TEN_HALF           		= 1;
   	/** The port is running at 100BaseT half duplex. */
	public static final int HUNDRED_HALF       		= 2;
   	/** The port is running at 10BaseT full duplex. */
	public static final int TEN_FULL           		= 3;
   	/** The port is running at 100BaseT full duplex. */
	public static final int HUNDRED_FULL        	= 4;
   	/** The port is running at 1000BaseT full duplex. */
	public static final int THOUSAND_FULL    		= 15;
   	/** The port is auto-negotiating to 10BaseT half duplex. */
	public static final int AUTO_TEN_HALF     		= 5;
   	/** The port is auto-negotiating to 100BaseT half duplex. */
   	public static final int AUTO_HUNDRED_HALF 		= 6;
   	/** The port is auto-negotiating to 10BaseT full duplex. */
   	public static final int AUTO_TEN_FULL              = 7;
   	/** The port is auto-negotiating to 100BaseT full duplex. */
   	public static final int AUTO_HUNDRED_FULL          = 8;
   	/** The port is auto-negotiating to 1000BaseT full duplex. */
	public static final int AUTO_THOUSAND_FULL		= 16;
	
	/** The Port is Auto Negotiating but there is no valid link. */
   	public static final int AUTO_NO_LINK               = 9;
   	/** There is no valid link on this port. */
   	public static final int NO_LINK            		= 10;


	/**
	 * Default Constructor
	 *  
	 */
	public PortConfigProperty()
	{
		// A new property starts as AUTO_NO_LINK (9).
		this(AUTO_NO_LINK);
	}

	/**
	 * Main Constructor
	 * @param value of the property
	 */
	public PortConfigProperty(int value)
	{
		super(value);
	}

	/**
	 * Copy Constructor
	 * @param prop
	 */
	public PortConfigProperty(IntegerProperty prop)
	{
		// Only the integer value is copied from the other property.
		super(prop.getValue());
	}

	/**
	 * Is the port negotiating at ten mega halfduplex.
	 * @return is the value is set to ten mega halfduplex
	 */
	public boolean isTenHalf()
	{
		// Fixed no-link values pair up with speeds: 11 is ten half, 12 ten full, 13 hundred half,
		// 14 hundred full, 17 thousand full. Each speed check accepts the fixed, no-link and auto
		// forms.
		if( getValue() == TEN_HALF ||
			getValue() == 11 ||
			getValue() == AUTO_TEN_HALF )
			return true;
		else
			return false;
	}

	/**
	 * Is the port negotiating at ten mega fullduplex.
	 * @return is the value is set to ten mega fullduplex
	 */
	public boolean isTenFull()
	{
		if( getValue() == TEN_FULL ||
			getValue() == 12 ||
			getValue() == AUTO_TEN_FULL )
			return true;
		else
			return false;
	}

	/**
	 * Is the port negotiating at one hundred mega halfduplex.
	 * @return is the value is set to one hundred mega halfduplex
	 */
	public boolean isHundredHalf()
	{
		if( getValue() == HUNDRED_HALF ||
			getValue() == 13 ||
			getValue() == AUTO_HUNDRED_HALF )
			return true;
		else
			return false;
	}

	/**
	 * Is the port negotiating at one hundred mega fullduplex.
	 * @return is the value is set to one hundred mega fullduplex.
	 */
	public boolean isHundredFull()
	{
		if( getValue() == HUNDRED_FULL ||
			getValue() == 14 ||
			getValue() == AUTO_HUNDRED_FULL )
			return true;
		else
			return false;
	}

    /**
     * Accepts 15 (fixed), 17 (fixed without link) and 16 (auto).
     */
    public boolean isThousandFull() 
	{
		if( getValue() == THOUSAND_FULL ||
            getValue() == 17 ||
			getValue() == AUTO_THOUSAND_FULL )
			return true;
		else
			return false;
	}

	
	/**
	 * Whether the port is in auto negotiation mode.
	 * @return is the value an auto mode or not.
	 */
	public boolean isInAutoMode()
	{
		// AUTO_NO_LINK counts as auto mode. NO_LINK and the fixed values 11-14 and 17 do not.
		if( getValue() == AUTO ||
			getValue() == AUTO_TEN_HALF ||
			getValue() == AUTO_TEN_FULL ||
			getValue() == AUTO_HUNDRED_HALF ||
			getValue() == AUTO_HUNDRED_FULL || 
			getValue() == AUTO_THOUSAND_FULL || 
			getValue() == AUTO_NO_LINK)
			return true;
		else
			return false;
	}

	/**
	 * Returns the configured speed and duplex as text.
	 * @return the configured value
	 */
	public String getConfiguredValue()
	{
		String value = "";
		// Auto mode is checked first, so every auto value, including a negotiated one such as
		// AUTO_TEN_FULL, shows phrase 665 instead of a speed. NO_LINK (10) gives "". For example,
		// 12 gives "10 " followed by phrase 431.
		if( isInAutoMode() )
			value = Phrases.getPhrase(665);
		else
		if( getValue() == TEN_HALF ||
			getValue() == 11)
			value = "10 "+Phrases.getPhrase(432);
		else
		if( getValue() == TEN_FULL ||
			getValue() == 12)
			value = "10 "+Phrases.getPhrase(431);
		else
		if( getValue() == HUNDRED_HALF ||
			getValue() == 13)
			value = "100 "+Phrases.getPhrase(432);
		else
		if( getValue() == HUNDRED_FULL ||
			getValue() == 14)
			value = "100 "+Phrases.getPhrase(431);
		else
		if( getValue() == THOUSAND_FULL ||
            getValue() == 17 )
			value = "1000 "+Phrases.getPhrase(431);

		return value;
	}

    /**
     * Whether there is no link on the port.
     * @return the port has no link
     */

    public boolean isNoLink() {
        // True for 9, 10, 11-14 and 17.
        if(getValue() == NO_LINK ||
           getValue() == AUTO_NO_LINK ||
           getValue() == 11 ||
           getValue() == 13 ||
           getValue() == 12 ||
           getValue() == 14 ||
        getValue() == 17)
        return true;
        else
        return false;
    }

	/**
	 * Returns the negotiated speed and duplex as text.
	 * @return the port is negotated to this speed/duplex 
	 */
	public String getNegotiatedValue()
	{
		String value = "";
		// Only values with a link give a speed. The no-link values (9, 10, 11-14, 17) fall through
		// to phrase 666, while AUTO (0) and unknown values give "".
		if( getValue() == TEN_HALF ||
			getValue() == AUTO_TEN_HALF )
			value = "10 "+Phrases.getPhrase(432);
		else
		if( getValue() == TEN_FULL ||
			getValue() == AUTO_TEN_FULL )
			value = "10 "+Phrases.getPhrase(431);
		else
		if( getValue() == HUNDRED_HALF ||
			getValue() == AUTO_HUNDRED_HALF )
			value = "100 "+Phrases.getPhrase(432);
		else
		if( getValue() == HUNDRED_FULL ||
			getValue() == AUTO_HUNDRED_FULL )
			value = "100 "+Phrases.getPhrase(431);
		else
		if( getValue() == THOUSAND_FULL ||
			getValue() == AUTO_THOUSAND_FULL )
			value = "1000 "+Phrases.getPhrase(431);
		
        else
        if(isNoLink())
            value = Phrases.getPhrase(666);

		return value;
	}

	// Property
	public final int getClassVersion()	{ return 1; }

	/**
	 * @return String representation of the value(value)
	 */
	public String toString()
	{
		// Shows the configured value, not the negotiated one.
		return getConfiguredValue();
	}
}
