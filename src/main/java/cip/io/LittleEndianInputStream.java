/*
 * Reads DataInput values with multi-byte numbers in little-endian order by reading them big-endian
 * through a DataInputStream and reversing the bytes with ByteSwap. Raw byte reads, skipping,
 * marking and single-byte values pass straight through.
 */
package cip.io;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LittleEndianInputStream extends InputStream implements DataInput {
	private final DataInputStream data;

	public LittleEndianInputStream(InputStream inputStream) {
		data = new DataInputStream(inputStream);
	}

	@Override
	public final int read() throws IOException {
		return data.read();
	}

	@Override
	public final void readFully(byte[] b) throws IOException {
		data.readFully(b);
	}

	@Override
	public final void readFully(byte[] b, int off, int len) throws IOException {
		data.readFully(b, off, len);
	}

	@Override
	public final int read(byte[] b) throws IOException {
		return data.read(b, 0, b.length);
	}

	@Override
	public final int read(byte[] b, int off, int len) throws IOException {
		return data.read(b, off, len);
	}

	/**
	 * May skip fewer than n bytes; the number actually skipped is returned.
	 */
	@Override
	public final int skipBytes(int n) throws IOException {
		return data.skipBytes(n);
	}

	@Override
	public boolean readBoolean() throws IOException {
		return data.readBoolean();
	}

	@Override
	public byte readByte() throws IOException {
		return data.readByte();
	}

	@Override
	public final int readUnsignedByte() throws IOException {
		return data.readUnsignedByte();
	}

	/**
	 * Bytes 0x34 0x12 are read as 0x3412 and swapped to 0x1234.
	 */
	@Override
	public short readShort() throws IOException {
		return ByteSwap.swapShort(data.readShort());
	}

	/**
	 * swapUnsignedShort keeps only 16 bits, so the result stays in 0..65535.
	 */
	@Override
	public final int readUnsignedShort() throws IOException {
		return ByteSwap.swapUnsignedShort(data.readUnsignedShort());
	}

	/**
	 * A char is two bytes, low byte first.
	 */
	@Override
	public final char readChar() throws IOException {
		return ByteSwap.swapChar(data.readChar());
	}

	/**
	 * e.g. bytes 01 00 00 00 give 1.
	 */
	@Override
	public int readInt() throws IOException {
		return ByteSwap.swapInt(data.readInt());
	}

	@Override
	public final long readLong() throws IOException {
		return ByteSwap.swapLong(data.readLong());
	}

	/**
	 * Strings are not swapped: readUTF keeps the DataInput format, a big-endian two-byte length
	 * then modified UTF-8, matching LittleEndianOutputStream.writeUTF.
	 */
	@Override
	public final String readUTF() throws IOException {
		return data.readUTF();
	}

	@Override
	public final int available() throws IOException {
		return data.available();
	}

	@Override
	public void close() throws IOException {
		// Closing the DataInputStream also closes the wrapped stream.
		data.close();
	}

	@Override
	public final synchronized void mark(int readlimit) {
		data.mark(readlimit);
	}

	@Override
	public final synchronized void reset() throws IOException {
		data.reset();
	}

	@Override
	public final boolean markSupported() {
		return data.markSupported();
	}

	@Override
	public final float readFloat() {
		System.out.println("WARNING: readFloat() is not implemented in " + getClass());
		return 0;
	}

	@Override
	public final double readDouble() {
		System.out.println("WARNING: readDouble() is not implemented in " + getClass());
		return 0;
	}

	@Override
	public final String readLine() {
		System.out.println("WARNING: readLine() is not implemented in " + getClass());
		return "";
	}
}
