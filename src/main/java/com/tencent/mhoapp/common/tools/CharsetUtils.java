/*
 * Decides whether a string is made only of accepted characters. The public check walks the string
 * and applies the private per-char test. That test accepts a char if its Unicode block is in a
 * long list (CJK ideographs and punctuation, Latin supplements, symbols, arrows, private use,
 * surrogates and others), if it equals one of a set of single code points, or if its value is 0 to
 * 255.
 */
package com.tencent.mhoapp.common.tools;

/**
 * Charset utils
 * 
 */
public class CharsetUtils {
	/**
	 * Returns true only if every char passes; an empty string has no chars and returns true, and a
	 * null string throws NullPointerException at toCharArray.
	 */
	public static boolean isChinese(String strName) {
		char[] ch = strName.toCharArray();
		for (int i = 0; i < ch.length; ++i) {
			char c = ch[i];
			if (!isChinese(c)) {
				// On the first rejected char it prints the string, that char, its numeric value
				// and its block to standard output, then stops. For example, 'Б' (U+0411) prints
				// int:1041 and block CYRILLIC.
				System.out.println("text:" + strName + "noChinese Char:" + c
						+ " int:" + ((int) c) + " Unicode:"
						+ Character.UnicodeBlock.of(c));
				return false;
			}
		}
		return true;
	}

	/**
	 * Works on single UTF-16 chars. A character beyond U+FFFF therefore arrives as two surrogate
	 * halves and is judged by the surrogate blocks, not by its own block: U+20000 becomes D840 and
	 * DC00, which pass as HIGH_SURROGATES and LOW_SURROGATES.
	 */
	private static boolean isChinese(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		// For example, '中' (U+4E2D) falls in CJK_UNIFIED_IDEOGRAPHS and returns true at the first
		// comparison.
		if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
				|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
				|| ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
				|| ub == Character.UnicodeBlock.GREEK
				|| ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
				|| ub == Character.UnicodeBlock.LATIN_1_SUPPLEMENT
				|| ub == Character.UnicodeBlock.LATIN_EXTENDED_A
				|| ub == Character.UnicodeBlock.LATIN_EXTENDED_ADDITIONAL
				|| ub == Character.UnicodeBlock.LATIN_EXTENDED_B
				|| ub == Character.UnicodeBlock.SMALL_FORM_VARIANTS
				|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS
				|| ub == Character.UnicodeBlock.LETTERLIKE_SYMBOLS
				|| ub == Character.UnicodeBlock.MATHEMATICAL_ALPHANUMERIC_SYMBOLS
				|| ub == Character.UnicodeBlock.ARABIC
				|| ub == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A
				|| ub == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B
				|| ub == Character.UnicodeBlock.ENCLOSED_ALPHANUMERICS
				|| ub == Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY
				|| ub == Character.UnicodeBlock.CONTROL_PICTURES
				|| ub == Character.UnicodeBlock.MISCELLANEOUS_TECHNICAL
				|| ub == Character.UnicodeBlock.OPTICAL_CHARACTER_RECOGNITION
				|| ub == Character.UnicodeBlock.COMBINING_HALF_MARKS
				|| ub == Character.UnicodeBlock.COMBINING_MARKS_FOR_SYMBOLS
				|| ub == Character.UnicodeBlock.COMBINING_DIACRITICAL_MARKS
				|| ub == Character.UnicodeBlock.AEGEAN_NUMBERS
				|| ub == Character.UnicodeBlock.NUMBER_FORMS
				|| ub == Character.UnicodeBlock.SINHALA
				|| ub == Character.UnicodeBlock.SUPERSCRIPTS_AND_SUBSCRIPTS
				|| ub == Character.UnicodeBlock.ARROWS
				|| ub == Character.UnicodeBlock.SUPPLEMENTAL_ARROWS_A
				|| ub == Character.UnicodeBlock.SUPPLEMENTAL_ARROWS_B
				|| ub == Character.UnicodeBlock.MATHEMATICAL_ALPHANUMERIC_SYMBOLS
				|| ub == Character.UnicodeBlock.LETTERLIKE_SYMBOLS
				|| ub == Character.UnicodeBlock.MATHEMATICAL_OPERATORS
				|| ub == Character.UnicodeBlock.SUPPLEMENTAL_MATHEMATICAL_OPERATORS
				|| ub == Character.UnicodeBlock.MISCELLANEOUS_MATHEMATICAL_SYMBOLS_A
				|| ub == Character.UnicodeBlock.MISCELLANEOUS_MATHEMATICAL_SYMBOLS_B
				|| ub == Character.UnicodeBlock.GEOMETRIC_SHAPES
				|| ub == Character.UnicodeBlock.BOX_DRAWING
				|| ub == Character.UnicodeBlock.BLOCK_ELEMENTS
				|| ub == Character.UnicodeBlock.BRAILLE_PATTERNS
				|| ub == Character.UnicodeBlock.CURRENCY_SYMBOLS
				|| ub == Character.UnicodeBlock.DINGBATS
				|| ub == Character.UnicodeBlock.MISCELLANEOUS_SYMBOLS
				|| ub == Character.UnicodeBlock.MISCELLANEOUS_SYMBOLS_AND_ARROWS
				|| ub == Character.UnicodeBlock.MUSICAL_SYMBOLS
				|| ub == Character.UnicodeBlock.BYZANTINE_MUSICAL_SYMBOLS
				|| ub == Character.UnicodeBlock.YIJING_HEXAGRAM_SYMBOLS
				|| ub == Character.UnicodeBlock.TAI_XUAN_JING_SYMBOLS
				|| ub == Character.UnicodeBlock.SPECIALS
				|| ub == Character.UnicodeBlock.SPECIALS
				|| ub == Character.UnicodeBlock.TAGS
				|| ub == Character.UnicodeBlock.VARIATION_SELECTORS
				|| ub == Character.UnicodeBlock.VARIATION_SELECTORS_SUPPLEMENT
				|| ub == Character.UnicodeBlock.PRIVATE_USE_AREA
				|| ub == Character.UnicodeBlock.SUPPLEMENTARY_PRIVATE_USE_AREA_A
				|| ub == Character.UnicodeBlock.SUPPLEMENTARY_PRIVATE_USE_AREA_B
				|| ub == Character.UnicodeBlock.HIGH_SURROGATES
				|| ub == Character.UnicodeBlock.LOW_SURROGATES
				|| ub == Character.UnicodeBlock.SPACING_MODIFIER_LETTERS
				||(c== 0x30fb)||(c== 0x30fd)||(c== 0x1dc4)||(c== 0x0e47)||(c==0x0e51)||(c== 0x0e34) 
			    ||(c== 0x0e31)||(c== 0x041e) ||(c== 0x0bf0) ||(c== 0x309b) ||(c== 0x309c)||(c== 0x0ca5)
			    ||(c== 0x0e05)||(c== 0x0e07)||(c== 0x0437)||(c== 0x1dc2) ||(c== 0x3147)||(c== 0x0eb6)
			    ||(c== 0x043e)||(c== 0x0ca0)||(c== 0x0434)
				){
			return true;
		}
		// A second group of single code points, tested only after the block list and the first set
		// of code points have failed.
		if((c== 0x17ce)||(c== 0x028c)||(c== 0xa1f4)||(c== 0x1d4c)||(c== 0x13bb)||(c== 0x0e5d)
			||(c== 0x1f62)||(c== 0x15dc)||(c== 0x0e53)||(c== 0x1f62)||(c== 0x15dc)||(c== 0x0def)
		    ||(c== 0x0298)||(c== 0x029a)||(c== 0x0e4e)||(c== 0x0295)||(c== 0x1d52)
		    ||(c== 0x0e3a)||(c== 0x0489)||(c== 0x0488)||(c== 0xa19a)||(c== 0x0e35)||(c== 0x055e)
		    ||(c== 0x0fc9)||(c== 0x1611)||(c== 0x0505)||(c== 0x0f82)||(c== 0x053e)||(c== 0x0f89)
		    ||(c== 0x141b)||(c== 0x30fe)||(c== 0x30fc)||(c== 0x0f7c)||(c== 0x0f72)||(c== 0x30ce)
		    ||(c== 0xa4aa)||(c== 0xa4ab)||(c== 0x30df)||(c== 0x30da)||(c== 0x30d9)||(c== 0x30d8)
		    ||(c== 0x30d6)||(c== 0xa4b3)||(c== 0x0592)||(c== 0x0942)||(c== 0x0f22)||(c== 0x30b8)
		    ||(c== 0x0f3b)||(c== 0x0f3e)||(c== 0x0f23)||(c== 0xc624)||(c== 0x30b7)||(c== 0x2f49)
		    ||(c== 0x0963)||(c== 0x10da)||(c== 0x0f17)){
			return true;
		}
		
		// A char is never negative, so this accepts values 0 to 255. Plain ASCII such as 'A' (65)
		// is admitted only here, because its block, BASIC_LATIN, is not in the list above.
		if ((c >= 0)&&(c <= 255)){
			return true;
		}


		return false;
	}
}
