package cip.collections.util;

// StringUtil contains commonly used static functions
// for manipulating Strings.
//
public class StringUtil
{
	/**
	 * Safe method for determining if two Strings are equivalent.
	 */
	public static final boolean equalsNullSafe( String str1, String str2)
	{
		// The identity test covers two nulls and the same instance.
		return (((str1 == str2) ||
			((str1 != null) && (str2 != null) && str1.equals( str2))));
	}

	/**
	 *  Splits a String at occurrences of a given character, and returns a String[] array of substrings. If findChar does not occur in str, returns an array containing a single String-element corresponding to str.
	 */
	public static final String[] split( String str, char findChar)
	{
		if ( str.indexOf( findChar) == -1)
			return new String[] { str};

		// The count is occurrences plus one: "a,b,,c" on ',' gives 4 pieces, one of them empty.
		int numElements = 1, lastIndex = 0;

		while ( (lastIndex = str.indexOf( findChar, lastIndex)) != -1)
		{
			numElements++;
			lastIndex++;
		}

		String[] stringsToReturn = new String[ numElements];

		int startIndex, endIndex, index;
		index = startIndex = endIndex = 0;

		while ( (endIndex = str.indexOf( findChar, endIndex)) != -1)
		{
			// Pieces before a findChar are trimmed; the final piece, set after the loop, is not,
			// so "a , b " gives "a" and " b ".
			stringsToReturn[ index++] = str.substring( startIndex, endIndex).trim();
			startIndex = ++endIndex;
		}

		stringsToReturn[ index] = str.substring( startIndex);

		return stringsToReturn;
	}
}
