/*
 * Reads SCCP messages from a little-endian stream and counts every field read against the
 * message's declared length. readMessage reads and checks the length, reads past a header word,
 * reads the message id, asks MessageFactory for a handler, and lets that handler parse itself
 * through bindReader. Any bytes the handler leaves are then skipped, so the next read starts at
 * the next message. The counted read methods throw SccpReadException rather than read past the
 * message. Strings are decoded with the locale charset property, or with utf-8 after
 * setUnicode(true).
 */
package cip.sccp;

import cip.callagent.CallId;
import cip.callagent.TypedCallId;
import cip.io.ByteSwap;
import cip.io.LittleEndianInputStream;
import cip.l10n.Phrases;
import cip.props.Property;
import cip.props.StringProperty;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

final class SccpInputStream extends LittleEndianInputStream {
	/**
	 * Bytes of the current message not yet consumed; each counted read reduces this value.
	 */
	private int bytesRemaining;
	private int messageId;
	private boolean optionFlag = false;
	private static final int charBase = 0x65;
	private static final int escapeCode = 0x80;
	private static final int newlineCode = 0x0A;
	private static final int limitChar = 0x101;
	private static final int maxLength = 4096;
	private static final int intSize = 4;
	private SccpConnection owner;
	public String charset = "ASCII";

	public SccpInputStream(InputStream source, SccpConnection level) {
		super(source);
		this.owner = level;
		charset = ((StringProperty) Property
				.getProperty("device.settings.config.localization.userlocale.charset")).getValue();
	}

	public void close() throws IOException {
		super.close();
	}

	SccpMessageHandler readMessage() throws IOException {
		SccpMessageHandler message = null;
		// The length word is read uncounted, as is the header word below, so the length covers
		// only the message id and the body.
		bytesRemaining = super.readInt();

		if (!isValidLength(bytesRemaining)) {
			skipBytes(bytesRemaining);
			throw new SccpReadException("Invalid length = "
					+ bytesRemaining, messageId);
		}

		// this header word is read but not used
		super.readInt();
		// This is a counted read, so the id uses up four bytes of the length.
		messageId = readInt();
		message = MessageFactory.getInstance().createMessage(messageId);

		if (message == null) {
			if (bytesRemaining > 0) {
				skipBytes(bytesRemaining);
			}
			throw new SccpReadException(
					"MessageFactory.createMessage failed, length = "
							+ bytesRemaining, messageId);
		}
		message.bindReader(this);
		// Example: a length of 12 leaves 8 after the id; a handler that reads one int leaves 4,
		// which are skipped here.
		if (bytesRemaining > 0) {
			skipBytes(bytesRemaining);
		}
		return message;
	}

	public int readInt() throws IOException {
		if (bytesRemaining >= SccpInputStream.intSize) {
			bytesRemaining -= SccpInputStream.intSize;
			return super.readInt();
		} else {
			throw new SccpReadException("readInt() underrun, length = "
					+ bytesRemaining, messageId);
		}
	}

	public short readShort() throws IOException {
		if (bytesRemaining >= 2) {
			bytesRemaining -= 2;
			return super.readShort();
		} else {
			throw new SccpReadException("readShort() underrun, length = "
					+ bytesRemaining, messageId);
		}
	}

	public boolean readBoolean() throws IOException {
		return (0 != readInt());
	}

	public int readIpAddress() throws IOException {
		return ByteSwap.swapInt(readInt());
	}

	public String readString(int length) throws IOException {
		return readStringOfLength(length);
	}

	/**
	 * Integer.MIN_VALUE never equals the consumed count, so the string ends only at a zero byte
	 * and no padding is eaten.
	 */
	public String readVariableString() throws IOException {
		return readStringOfLength(Integer.MIN_VALUE);
	}

	/**
	 * Example: the byte -1 gives 255.
	 */
	private int toUnsigned(byte b) {
		if (b < 0) {
			return 256 + b;
		} else {
			return b;
		}
	}

	/**
	 * For a fixed length, reads until a zero byte or until length bytes are consumed, then
	 * discards the rest of the field as padding. Bytes below 0x7F become single characters and
	 * 0x80 introduces a phrase reference. Other bytes up to 0xDF start a two-byte sequence, and
	 * higher bytes start a three-byte sequence, both decoded with charset.
	 */
	private String readStringOfLength(int length) throws IOException {
		boolean ignoreData = false;
		StringBuffer sb = new StringBuffer();
		int start = bytesRemaining;
		while ((start - bytesRemaining) != length) {
			byte chB = readByte();
			int ch = toUnsigned(chB);
			if (ch == 0) {
				break;
			} else if (ch < 0x7F) {
				Character cch = new Character((char) chB);
				sb.append(cch);
			} else if (ch == escapeCode) {
				// The byte is read unsigned. For example, 0x05 gives 5 + 0x65 - 1 = 0x69, and
				// 0x80 gives 0x80 + 0x65 - 1 = 0xE4.
				int index = toUnsigned(readByte()) + charBase - 1;

				sb.append(Phrases.getPhrase(index));
				// phrase 0x7B marks text that is to be ignored
				ignoreData = MessageFactory.isIgnoreDataEnabled() && (index == 0x7B);
			} else if (ch <= 0xDF) {
				byte[] bb = new byte[2];
				bb[0] = chB;
				bb[1] = readByte();
				sb.append(decodeBytes(bb));
			} else {
				byte[] bb = new byte[3];
				bb[0] = chB;
				bb[1] = readByte();
				bb[2] = readByte();
				sb.append(decodeBytes(bb));
			}
		}
		while (((start - bytesRemaining) < length)) {
			readByte(); // eat the padding
		}
		// The flag reflects only the last escape. When it is set, the whole string is dropped even
		// though its bytes were consumed.
		if (ignoreData)
			return "";
		else
			return sb.toString();
	}

	private String decodeBytes(byte[] chars) {
		return decodeBytesRange(chars, 0, chars.length);
	}

	/**
	 * An unsupported charset yields the text ENC-ERR? rather than an exception.
	 */
	private String decodeBytesRange(byte[] chars, int start, int length) {
		String str = null;
		try {
			str = new String(chars, start, length, charset);
		} catch (UnsupportedEncodingException e) {
			System.out.println(e);
			str = "ENC-ERR?";
		}
		return str;
	}

	public byte[] readBytes(int length) throws IOException {
		// The count is checked first, so an underrun throws before any byte is read.
		if (bytesRemaining >= length) {
			byte[] sb = new byte[length];
			readFully(sb);
			bytesRemaining -= length;
			return sb;
		} else {
			throw new SccpReadException("readByte(" + length
					+ ") underrun, length = " + bytesRemaining, messageId);
		}
	}

	public short[] readShorts(int length) throws IOException {
		short[] temp = new short[length];
		for (int i = 0; i < length; i++) {
			temp[i] = readShort();
		}
		return temp;
	}

	public byte readByte() throws IOException {
		if (bytesRemaining >= 1) {
			bytesRemaining--;
			return super.readByte();
		} else {
			throw new SccpReadException("readByte() underrun, length = "
					+ bytesRemaining, messageId);
		}
	}

	/**
	 * Arguments are evaluated left to right, so the first int read becomes the first constructor
	 * argument.
	 */
	public CallId readCallId() throws IOException {
		return new TypedCallId(readInt(),
				readInt());
	}

	public CallId readCallReference() throws IOException {
		return new CallId(readInt());
	}

	public int getBytesRemaining() {
		return bytesRemaining;
	}

	int getMessageId() {
		return messageId;
	}

	/**
	 * Delegates to the owning connection; the version methods below also delegate to it.
	 */
	public int getRecordIndex() {
		return owner.getConnectionId();
	}

	int getRequestedVersion() {
		return owner.getRequestedVersion();
	}

	int getProtocolVersion() {
		return owner.getVersion();
	}

	void setProtocolVersion(int state) {
		owner.setVersion(state);
	}

	void setExtendedMode(boolean flag) {
		optionFlag = flag;
	}

	/**
	 * Disabling restores the locale charset property, not the initial ASCII value.
	 */
	void setUnicode(boolean enabled) {
		if (enabled) {
			charset = "utf-8";
		} else {
			charset = ((StringProperty) Property
					.getProperty("device.settings.config.localization.userlocale.charset")).getValue();
		}
	}

	/**
	 * Example: 12 passes; 10 fails because 10 & 3 is 2; 4096 fails the upper bound.
	 */
	private boolean isValidLength(int length) {
		return length >= SccpInputStream.intSize
				&& length < SccpInputStream.maxLength
				&& (length & (SccpInputStream.intSize - 1)) == 0;
	}
}
