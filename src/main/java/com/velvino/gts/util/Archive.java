package com.velvino.gts.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * Reads the byte results of the native library (formula list, formula description, indicator
 * result) in order, one value per call.
 * <p>
 * Layout: LITTLE-ENDIAN throughout. int = 4 bytes, short = 2, float = 4 (IEEE 754), double = 8
 * (IEEE 754). A string is an int byte count n (n >= 0) followed by n bytes of UTF-8, with no
 * terminator. The wideStrings flag is only carried for the callers that read it; it does not
 * change how strings are stored.
 * <p>
 * A ByteBuffer lies underneath: reading past the end throws java.nio.BufferUnderflowException.
 * writeInt writes at the current position and grows the buffer when it is full.
 */
public class Archive {
	private static final ByteOrder BYTE_ORDER = ByteOrder.LITTLE_ENDIAN;
	private static final Charset STRING_CHARSET = Charset.forName("UTF-8");

	private ByteBuffer buffer;
	private boolean wideStrings = false;

	public Archive() {
		buffer = ByteBuffer.allocate(0).order(BYTE_ORDER);
	}

	/**
	 * Reads from the start of data from now on; null reads as empty.
	 */
	public void replaceBuffer(byte[] data) {
		buffer = ByteBuffer.wrap(data == null ? new byte[0] : data).order(BYTE_ORDER);
	}

	public boolean getWideStrings() {
		return wideStrings;
	}

	public void setWideStrings(boolean wideStrings) {
		this.wideStrings = wideStrings;
	}

	public int readInt() {
		return buffer.getInt();
	}

	public short readShort() {
		return buffer.getShort();
	}

	public float readFloat() {
		return buffer.getFloat();
	}

	public double readDouble() {
		return buffer.getDouble();
	}

	public String readString() {
		byte[] bytes = new byte[buffer.getInt()];
		buffer.get(bytes);
		return new String(bytes, STRING_CHARSET);
	}

	public void writeInt(int value) {
		if (buffer.remaining() < 4) {
			ByteBuffer grown = ByteBuffer.allocate(buffer.capacity() * 2 + 4).order(BYTE_ORDER);
			buffer.flip();
			grown.put(buffer);
			buffer = grown;
		}
		buffer.putInt(value);
	}
}
