package cip.setg;

public final class LogLevelBits {
	
	public static final int LEVEL_OFF = 0x00;
	public static final int LEVEL_ON = 0x01;
	public static final int LEVEL_VERBOSE = 0x02;
	
	private LogLevelBits() {}
	
	// the level is kept above the low four bits of the mask
	public static int getLevel(int mask) {
		
		// Arithmetic shift discards the low four bits, for example 0x21 gives 2.
		return (mask >> 4);
	}
		
}
