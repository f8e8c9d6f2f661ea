/*
 * Represents a fixed-point number as a raw int plus a digit count and formats it through
 * BigDecimal, so 1050 with 2 digits prints as "10.50"; toMoney rescales large magnitudes to units
 * of 10^8 or 10^4.
 */
package com.talvirex.quote;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 定点数：通讯中的原始整数 m_nValue，实际值为 m_nValue / 10^小数位数（默认2位）。
 */
public class ENOFloat {
	public int m_nValue;
	private int m_nDigits;

	public ENOFloat() {
		this(0, 2);
	}

	public ENOFloat(int nValue) {
		this(nValue, 2);
	}

	public ENOFloat(int nValue, int nDigits) {
		m_nValue = nValue;
		m_nDigits = nDigits;
	}

	/**
	 * 相减，小数位数取被减数的
	 */
	public static ENOFloat sub(ENOFloat a, ENOFloat b) {
		// Raw values are subtracted without rescaling: 1050 and 1000, both with 2 digits, give 50,
		// shown as 0.50.
		return new ENOFloat(a.m_nValue - b.m_nValue, a.m_nDigits);
	}

	/**
	 * 整数除法，四舍五入
	 */
	public static int intdiv(int nA, int nB) {
		// Halves round away from zero: 7/2 gives 4 and -7/2 gives -4; a zero divisor makes
		// BigDecimal throw ArithmeticException.
		return BigDecimal.valueOf(nA).divide(BigDecimal.valueOf(nB), 0, RoundingMode.HALF_UP).intValue();
	}

	public String toString() {
		return BigDecimal.valueOf(m_nValue, m_nDigits).toPlainString();
	}

	/**
	 * 金额显示：过亿以“亿”，过万以“万”为单位，保留2位小数
	 */
	public String toMoney() {
		BigDecimal value = BigDecimal.valueOf(m_nValue, m_nDigits);
		// The comparison uses the absolute value so negative amounts get the same units. Example:
		// raw 123456789 with 2 digits is 1234567.89, which is 10000 or more, so it becomes 123.46
		// with the 万 suffix.
		if (value.abs().compareTo(BigDecimal.valueOf(100000000)) >= 0)
			return value.movePointLeft(8).setScale(2, RoundingMode.HALF_UP).toPlainString() + "亿";
		if (value.abs().compareTo(BigDecimal.valueOf(10000)) >= 0)
			return value.movePointLeft(4).setScale(2, RoundingMode.HALF_UP).toPlainString() + "万";
		return toString();
	}
}
