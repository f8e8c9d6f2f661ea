/*
 * Gives hexadecimal encode and decode as static calls that hand the work straight to ENOCode.
 */
package com.talvirex.ENOCoder;

/**
 * 十六进制编码/解码（小写），与 ENOCode 的 toHex/getHexBytes 相同。
 */
public class Hex {
	public static String encode(byte[] data) {
		return ENOCode.toHex(data);
	}

	public static byte[] decode(String strData) {
		return ENOCode.getHexBytes(strData);
	}
}
