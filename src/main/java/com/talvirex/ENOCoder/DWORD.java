/*
 * Emulates an unsigned 32-bit word inside a long, with operations that change val in place.
 */
package com.talvirex.ENOCoder;

public class DWORD {
	public long val; 
	public static final DWORD ZERO = new DWORD();
	public static final DWORD ONE = new DWORD(1);
	private static final long DWORD_MAX = 0x100000000L;

	public DWORD() { set(0); }
	public DWORD(DWORD x) { set(x); }
	public DWORD(int x) { set(x); }
	public void set(DWORD x) { val = x.val; }
	public void set(int x)
	{  
		val = x; 
		// Negative ints wrap to their unsigned value, so -1 becomes 4294967295.
		if (val < 0) val += DWORD_MAX;
	}//set
	/**
	 * The modulo drops any bits shifted above bit 31.
	 */
	public void shl(int x) { val <<= x; val %= DWORD.DWORD_MAX; }
	public void shr(int x) { val >>= x; }
	public void and(int x) { val &= x; }
	public void or(int x) { val |= x & 0xFFFFFFFFL; }
	public void xor(int x) { val ^= x & 0xFFFFFFFFL; }
	public void and(DWORD x) { val &= x.val; }
	public void or(DWORD x) { val |= x.val; }
	public void xor(DWORD x) { val ^= x.val; }
	public void addTo(DWORD x)
	{ 
		val += x.val; 
		val %= DWORD.DWORD_MAX; 
	}//addTo
	public void subTo(DWORD x)
	{
		// Wraps below zero: 3 minus 5 gives 3 + 4294967296 - 5 = 4294967294.
		if (val >= x.val) {
			val -= x.val;
		} else
		val = val + DWORD.DWORD_MAX - x.val;
	}//subTo
	public void mulTo(DWORD x)
	{ 
		val *= x.val; 
		val &= DWORD.DWORD_MAX - 1; // the product may pass a long; its low 32 bits stay exact
	}
	public void divideTo(DWORD x)
	{ 
		// A zero divisor throws ArithmeticException.
		val /= x.val; 
	}//divideTo
}//DWORD
