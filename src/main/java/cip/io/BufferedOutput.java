/*
 * Collects bytes in a fixed-size array and hands them to the wrapped stream in one write, followed
 * by a flush of that stream, whenever the array fills, flush is called or the stream is closed.
 */
package cip.io;

import java.io.IOException;
import java.io.OutputStream;

public final class BufferedOutput extends OutputStream {
	private static final int DEFAULT_BUFFER_SIZE = 2048;

	private final OutputStream out;
	private byte[] buffer;
	private int count = 0;

	public BufferedOutput(OutputStream out) {
		this(out, DEFAULT_BUFFER_SIZE);
	}

	public BufferedOutput(OutputStream out, int size) {
		this.out = out;
		buffer = new byte[size];
	}

	@Override
	public void write(int b) throws IOException {
		buffer[count++] = (byte) (b & 0xff);

		if (count == buffer.length) {
			flush();
		}
	}

	@Override
	public void write(byte b[]) throws IOException {
		write(b, 0, b.length);
	}

	@Override
	public void write(byte b[], int off, int len) throws IOException {
		int _len = len;
		int _off = off;

		int blen = buffer.length - count;
		int c = _len <= blen ? _len : blen;
		// Fills the free space, flushes, then takes up to a whole buffer each round; e.g. with
		// 2048 bytes, 2000 used and len 100, it copies 48, flushes, then copies 52.
		while (_len > 0) {
			System.arraycopy(b, _off, buffer, count, c);
			count += c;
			_len -= c;

			if (_len > 0) {
				flush();

				_off += c;
				blen = buffer.length;
				c = _len <= blen ? _len : blen;
			}
		}

		if (count == buffer.length) {
			flush();
		}
	}

	@Override
	public void flush() throws IOException {
		if (this.count > 0) {
			int bCount = count;
			count = 0;

			out.write(buffer, 0, bCount);
			out.flush();
		}
	}

	@Override
	public void close() throws IOException {
		flush();
		out.close();
	}
}
