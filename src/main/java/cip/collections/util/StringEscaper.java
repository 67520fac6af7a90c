package cip.collections.util;

// StringEscaper turns text into a form that can stand inside XML content
// and quoted XML attributes.
//
public final class StringEscaper
{
	private StringEscaper()
	{
	}

	/**
	 * Replaces &, <, >, " and ' with their XML entities. "a<b" gives "a&lt;b". Null stays null.
	 */
	public static String escape( String str)
	{
		if ( str == null)
			return null;

		StringBuffer buf = new StringBuffer( str.length());
		for ( int i = 0; i < str.length(); i++)
		{
			char c = str.charAt( i);
			switch ( c)
			{
				case '&': buf.append( "&amp;"); break;
				case '<': buf.append( "&lt;"); break;
				case '>': buf.append( "&gt;"); break;
				case '"': buf.append( "&quot;"); break;
				case '\'': buf.append( "&apos;"); break;
				default: buf.append( c);
			}
		}
		return buf.toString();
	}
}
