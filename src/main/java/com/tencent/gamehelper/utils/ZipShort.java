package com.tencent.gamehelper.utils;

/**
 * Utility class that represents a two byte integer with conversion rules for
 * the little endian byte order of ZIP files.
 * 
 */
public final class ZipShort implements Cloneable {
	/**
	 * Value as int.
	 */
	private int value;

	/**
	 * Create instance from bytes.
	 * 
	 * @param bytes
	 *            the bytes to store as LittleEndian two byte integer
	 */
	public ZipShort(byte[] bytes) {
		this(bytes, 0);
	}

	/**
	 * Create instance from the two bytes starting at offset.
	 * 
	 * @param bytes
	 *            the bytes to store as LittleEndian two byte integer
	 * @param offset
	 *            the offset to start
	 */
	public ZipShort(byte[] bytes, int offset) {
		// bytes[offset] is the low byte and bytes[offset + 1] the high byte, both unsigned, so the
		// value is 0..65535. {0x34, 0x12} gives 0x1234 = 4660. Requires offset + 1 < bytes.length.
		value = (bytes[offset + 1] << 8) & 0xFF00;
		value += (bytes[offset] & 0xFF);
	}

	/**
	 * Create instance from an int.
	 * 
	 * @param value
	 *            the int to store as LittleEndian two byte integer
	 */
	public ZipShort(int value) {
		// Not range-checked. new ZipShort(0x12345).getBytes() gives {0x45, 0x23}, yet it is not
		// equal to ZipShort(0x2345).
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
		return o != null && o instanceof ZipShort && value == ((ZipShort) o).getValue();
	}

	/**
	 * Get value as two bytes in little endian byte order.
	 * 
	 * @return value as two bytes in little endian order
	 */
	public byte[] getBytes() {
		// Low byte first. Bits above 16 are dropped.
		byte[] result = new byte[] { (byte) (value & 0xFF), (byte) ((value & 0xFF00) >> 8) };
		return result;
	}

	/**
	 * Get value as Java int.
	 * 
	 * @return value as an int
	 */
	public int getValue() {
		return value;
	}

	/**
	 * Override to make two instances with same value equal.
	 * 
	 * @return the value stored in the ZipShort
	 */
	public int hashCode() {
		return value;
	}
}
