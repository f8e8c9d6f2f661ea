/*
 * Encodes with the JDK Base64 encoder but decodes by hand, packing 6 bits per alphabet character
 * into a bit buffer and emitting a byte whenever 8 or more bits are pending.
 */
package com.talvirex.ENOCoder;

import java.util.Base64;

/**
 * Base64 编码/解码
 */
public class base64 {
	private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	public static byte[] encode(byte[] data) {
		return Base64.getEncoder().encode(data);
	}

	/**
	 * 解码：跳过非编码字符；最后不足一个字节的位丢弃
	 */
	public static byte[] decode(byte[] data) {
		// Each input byte adds at most 6 bits, so n bytes yield at most 3n/4 output bytes. For
		// "TWE=": T (19) and W (22) give 12 bits and emit 77 ('M'); E (4) leaves 10 pending bits
		// and emits 0x61 ('a'); '=' is skipped, so the result is "Ma" and the unused third slot is
		// trimmed.
		byte[] out = new byte[data.length * 3 / 4];
		int nOut = 0, nBits = 0, nBuf = 0;
		for (int i = 0; i < data.length; i++) {
			int nValue = ALPHABET.indexOf(data[i]);
			if (nValue < 0)
				continue;
			nBuf = (nBuf << 6) | nValue;
			nBits += 6;
			if (nBits >= 8) {
				nBits -= 8;
				out[nOut++] = (byte) (nBuf >> nBits);
			}
		}
		byte[] rtn = new byte[nOut];
		System.arraycopy(out, 0, rtn, 0, nOut);
		return rtn;
	}
}
