package com.tencent.gamehelper.utils;

/**
 * Utility class that represents a four byte integer with conversion rules for
 * the little endian byte order of ZIP files.
 * 
 */
public final class ZipLong implements Cloneable {
	/**
	 * Value as Long.
	 */
	private long value;

	/**
	 * Create instance from bytes.
	 * 
	 * @param bytes
	 *            the bytes to store as LittleEndian four byte integer
	 */
	public ZipLong(byte[] bytes) {
		// Requires at least four bytes.
		this(bytes, 0);
	}

	/**
	 * Create instance from the four bytes starting at offset.
	 * 
	 * @param bytes
	 *            the bytes to store as LittleEndian four byte integer
	 * @param offset
	 *            the offset to start
	 */
	public ZipLong(byte[] bytes, int offset) {
		// The long mask keeps the top byte unsigned, so value stays in 0..0xFFFFFFFF. Bytes {0x01,
		// 0, 0, 0x80} give 0x80000001, i.e. 2147483649, not a negative number. Requires offset + 3
		// < bytes.length.
		value = ((bytes[offset + 3] << 24) & 0xFF000000L);
		value += (bytes[offset + 2] << 16) & 0xFF0000;
		value += (bytes[offset + 1] << 8) & 0xFF00;
		value += (bytes[offset] & 0xFF);
	}

	/**
	 * Create instance from a long.
	 * 
	 * @param value
	 *            the long to store as LittleEndian four byte integer
	 */
	public ZipLong(final long value) {
		// Not range-checked. getBytes() keeps only the low 32 bits.
		this.value = value;
	}

	/**
	 * Override to make two instances with same value equal.
	 * 
	 * @param o
	 *            an object to compare
	 * @return true if the objects are equal
	 */
	public boolean equals(Object o) {
		return o != null && o instanceof ZipLong && value == ((ZipLong) o).getValue();
	}

	/**
	 * Get value as four bytes in little endian byte order.
	 * 
	 * @return value as four bytes in little endian order
	 */
	public byte[] getBytes() {
		// Low byte first.
		byte[] result = new byte[] { (byte) ((value & 0xFF)), (byte) ((value & 0xFF00) >> 8),
				(byte) ((value & 0xFF0000) >> 16), (byte) ((value & 0xFF000000L) >> 24) };
		return result;
	}

	/**
	 * Get value as Java long.
	 * 
	 * @return value as a long
	 */
	public long getValue() {
		return value;
	}

	/**
	 * Override to make two instances with same value equal.
	 * 
	 * @return the value stored in the ZipLong
	 */
	public int hashCode() {
		// Truncated to int. Equal values still give equal hashes.
		return (int) value;
	}
}
