/*
 * Carries a message family, a short message id, a source and up to seven optional parameters. The
 * source is stored in the payload field inherited from SysMessage. Callers fill the message either
 * through the constructor chain or through the setters after using the empty constructor. Readers
 * use the final getters. toString prints only the parameters that are non-null.
 */
package app.sys;

/**
 * Message that carries up to seven parameters along with the family,
 * message id and source.
 */
public class ExtendedMessage
	extends
		SysMessage
{
	private MessageFamily family;
	private short id;
	/**
	 * A null parameter counts as unset: toString leaves it out, and its getter returns null.
	 */
	private Object p1, p2, p3, p4, p5, p6, p7;

	/**
	 * The source goes to the SysMessage constructor. Each longer constructor below calls the one
	 * with one fewer parameter and then sets only its own extra field.
	 */
	public ExtendedMessage (
		MessageFamily family, Object source, short messageId)
	{
		super (source);
		this.family = family;
		this.id = messageId;
	}

	/**
	 * Leaves the family null, the id 0 and every parameter null until the setters fill them.
	 */
	public ExtendedMessage () {}

	public void setFamily (MessageFamily fam)
	{
		family = fam;
	}

	public void setId (short id)
	{
		this.id = id;
	}

	/**
	 * Writes the inherited payload field, which is the same value toString prints after "Source:".
	 */
	public void setSource (Object source)
	{
		this.payload = source;
	}

	public String toString ()
	{
		// For example, a message with id 3, source S and only P1 set to "a" prints "Family: F ID:
		// 3 Source: S P1: a", where F is the family's own toString.
		StringBuffer buf = new StringBuffer ();
		buf.append ("Family: ");
		buf.append (family);
		buf.append (" ID: ");
		buf.append (id);
		buf.append (" Source: ");
		buf.append (payload);
		if (p1 != null)
		{
			buf.append (" P1: ");
			buf.append (p1);
		}
		if (p2 != null)
		{
			buf.append (" P2: ");
			buf.append (p2);
		}
		if (p3 != null)
		{
			buf.append (" P3: ");
			buf.append (p3);
		}
		if (p4 != null)
		{
			buf.append (" P4: ");
			buf.append (p4);
		}
		if (p5 != null)
		{
			buf.append (" P5: ");
			buf.append (p5);
		}
		if (p6 != null)
		{
			buf.append (" P6: ");
			buf.append (p6);
		}
		if (p7 != null)
		{
			buf.append (" P7: ");
			buf.append (p7);
		}
		return buf.toString ();
	}

	/**
	 * The index is 1-based. Any value outside 1 to 7, such as 0 or 8, matches no case and is
	 * ignored without error.
	 */
	public void setParam (int which, Object what)
	{
		switch (which)
		{
			case 1: p1 = what; break;
			case 2: p2 = what; break;
			case 3: p3 = what; break;
			case 4: p4 = what; break;
			case 5: p5 = what; break;
			case 6: p6 = what; break;
			case 7: p7 = what; break;
		}
	}

	/**
	 * Chains through the three-argument constructor so that the family, source and id are set
	 * before P1.
	 */
	public ExtendedMessage (MessageFamily family, Object source, short messageId, Object p1)
	{
		this (family, source, messageId);
		this.p1 = p1;
	}

	public ExtendedMessage (MessageFamily family, Object source, short messageId, Object p1, Object p2)
	{
		this (family, source, messageId, p1);
		this.p2 = p2;
	}

	public ExtendedMessage (MessageFamily family, Object source, short messageId, Object p1, Object p2, Object p3)
	{
		this (family, source, messageId, p1, p2);
		this.p3 = p3;
	}

	public ExtendedMessage (MessageFamily family, Object source, short messageId, Object p1, Object p2, Object p3, Object p4)
	{
		this (family, source, messageId, p1, p2, p3);
		this.p4 = p4;
	}

	public ExtendedMessage (MessageFamily family, Object source, short messageId, Object p1, Object p2, Object p3, Object p4, Object p5)
	{
		this (family, source, messageId, p1, p2, p3, p4);
		this.p5 = p5;
	}

	public ExtendedMessage (MessageFamily family, Object source, short messageId, Object p1, Object p2, Object p3, Object p4, Object p5, Object p6)
	{
		this (family, source, messageId, p1, p2, p3, p4, p5);
		this.p6 = p6;
	}

	public ExtendedMessage (MessageFamily family, Object source, short messageId, Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7)
	{
		this (family, source, messageId, p1, p2, p3, p4, p5, p6);
		this.p7 = p7;
	}

	public final Object getP1 ()
	{
		return p1;
	}

	public final Object getP2 ()
	{
		return p2;
	}

	public final Object getP3 ()
	{
		return p3;
	}

	public final Object getP4 ()
	{
		return p4;
	}

	public final Object getP5 ()
	{
		return p5;
	}

	public final Object getP6 ()
	{
		return p6;
	}

	public final Object getP7 ()
	{
		return p7;
	}

	public final short getMessageId ()
	{
		return id;
	}

	public final MessageFamily getFamily ()
	{
		return family;
	}
}
