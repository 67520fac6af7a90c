/*
 * Writes DataOutput values with multi-byte numbers in little-endian order: each value is
 * byte-swapped with ByteSwap and then written big-endian by a DataOutputStream, which puts the
 * bytes in reversed order on the wire. Raw bytes, booleans and single bytes pass straight through.
 */
package cip.io;

import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class LittleEndianOutputStream extends OutputStream implements DataOutput {
	private final DataOutputStream data;

	public LittleEndianOutputStream(OutputStream outputStream) {
		data = new DataOutputStream(outputStream);
	}

	@Override
	public final void write(int b) throws IOException {
		data.write(b);
	}

	@Override
	public final void write(byte[] b) throws IOException {
		data.write(b, 0, b.length);
	}

	@Override
	public final void write(byte[] b, int off, int len) throws IOException {
		data.write(b, off, len);
	}

	@Override
	public final void writeBoolean(boolean v) throws IOException {
		data.writeBoolean(v);
	}

	@Override
	public final void writeByte(int v) throws IOException {
		data.writeByte(v);
	}

	@Override
	public final void writeShort(int v) throws IOException {
		// Only the low 16 bits of v count; e.g. 0x1234 becomes 0x3412 and is written as 34 12.
		data.writeShort(ByteSwap.swapUnsignedShort(v));
	}

	@Override
	public final void writeChar(int v) throws IOException {
		data.writeChar(ByteSwap.swapUnsignedShort(v));
	}

	@Override
	public final void writeInt(int v) throws IOException {
		data.writeInt(ByteSwap.swapInt(v));
	}

	@Override
	public final void writeLong(final long v) throws IOException {
		data.writeLong(ByteSwap.swapLong(v));
	}

	@Override
	public final void writeChars(String s) throws IOException {
		// Each char becomes two bytes, low byte first, with no length prefix.
		for (int i = 0; i < s.length(); i++) {
			writeChar(s.charAt(i));
		}
	}

	@Override
	public final void writeUTF(String utf) throws IOException {
		// The string goes out unswapped in the DataOutput UTF format, a big-endian length then the
		// bytes, as LittleEndianInputStream.readUTF expects.
		data.writeUTF(utf);
	}

	@Override
	public final void flush() throws IOException {
		data.flush();
	}

	@Override
	public final void close() throws IOException {
		flush();
		data.close();
	}

	@Override
	public final void writeFloat(float v) {
		System.out.println("WARNING: writeFloat() is not implemented in " + getClass());
	}

	@Override
	public final void writeDouble(double v) {
		System.out.println("WARNING: writeDouble() is not implemented in " + getClass());
	}

	@Override
	public final void writeBytes(String s) {
		System.out.println("WARNING: writeBytes() is not implemented in " + getClass());
	}
}
