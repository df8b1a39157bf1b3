/*
 * Two small text helpers: a char's UTF-16 code value, and a URL decode that does not throw.
 */
package com.tencent.mhoapp.common.converter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class StringCode {

	public static int stringToASCII(char c) {
		return (int) c;
	}

	/** URL-decodes UTF-8 text; the input comes back when it can't be decoded. */
	public static String utf8Decode(String s) {
		if (s == null) {
			return null;
		}
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		} catch (IllegalArgumentException e) {
			// Malformed escapes such as a lone "%" or "%zz" throw here, so the raw text is
			// returned; "a%20b+c" decodes to "a b c".
			return s;
		}
	}
}
