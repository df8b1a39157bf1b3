/*
 * Decodes Base32 text into bytes by feeding five bits per character into an int buffer and writing
 * out a byte whenever eight bits are waiting.
 */
package com.tencent.mhoapp.util;

import java.io.ByteArrayOutputStream;

/**
 * Base32 of RFC 4648 (alphabet A-Z, 2-7; '=' pads the end).
 */
public class Base32 {
	private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

	/**
	 * Letters are taken in either case; the text ends at the first '='. Any other character
	 * throws IllegalArgumentException. Bits left over after the last whole byte are dropped.
	 */
	public static byte[] decode(String s) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int buffer = 0;
		int bits = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '=') {
				break;
			}
			int v = ALPHABET.indexOf(Character.toUpperCase(c));
			if (v < 0) {
				throw new IllegalArgumentException("Not a Base32 character: " + c);
			}
			// Only the low bits plus five bits of buffer are ever read, so older bits pushed past
			// the top of the int do no harm. Example: 'M'=12 then 'Y'=24 gives 12<<5|24 = 408 with
			// 10 bits, so 408>>2 = 102 is written and 2 bits remain.
			buffer = (buffer << 5) | v;
			bits += 5;
			if (bits >= 8) {
				bits -= 8;
				out.write((buffer >> bits) & 0xFF);
			}
		}
		return out.toByteArray();
	}
}
