/*
 * Reverses the byte order of 16-, 32- and 64-bit values for the little-endian streams; each shift
 * moves one byte and its mask drops bits that sign extension copies in.
 */
package cip.io;

public class ByteSwap {
	public static long swapLong(long word) {
		return (word << 56) | ((word << 40) & 0x00ff000000000000L) | ((word << 24) & 0x0000ff0000000000L) | ((word << 8) & 0x000000ff00000000L) | ((word >> 8) & 0x00000000ff000000L) | ((word >> 24) & 0x0000000000ff0000L) | ((word >> 40) & 0x000000000000ff00L) | ((word >> 56) & 0x00000000000000ffL);
	}

	public static int swapInt(int word) {
		return (word << 24) | ((word << 8) & 0x00ff0000) | ((word >> 8) & 0x0000ff00) | ((word >> 24) & 0x000000ff);
	}

	public static int swapUnsignedShort(int word) {
		return ((word << 8) & 0xff00) | ((word >> 8) & 0x00ff);
	}

	public static short swapShort(short word) {
		// e.g. (short)0xFF00 gives 0x00FF, because the mask clears the sign bits that word >> 8
		// fills in.
		return (short)( ( word << 8 ) | ( ( word >> 8 ) & 0x00FF) );
	}

	public static char swapChar(char word) {
		return (char)swapShort((short)word);
	}
}
