/*
 * Rounded decimal division: both doubles go through Double.toString, so BigDecimal gets their
 * short decimal form; e.g. div(2, 3, 2) gives 0.67, and a zero divisor throws ArithmeticException.
 */
package com.tencent.mhoapp.common.tools;

import java.math.BigDecimal;

public class Arith {

	/** v1 / v2 rounded half-up to scale decimal places. */
	public static double div(double v1, double v2, int scale) {
		return new BigDecimal(Double.toString(v1))
				.divide(new BigDecimal(Double.toString(v2)), scale, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}
}
