package cip.collections.util;

// Utility class for reversing the byte order of primitive
// types.
//
public class ByteSwapper
{
	public static int swapBytes( int value)
	{
		// & binds tighter than |. Example: 0x11223344 becomes 0x44332211; the masks drop sign bits
		// copied in by >>.
		return ( value << 24) |
				( value << 8) & 0xff0000 |
				( value >> 8) & 0xff00 |
				( value >> 24) & 0xff;
	}
}
