/*
 * Wraps one Blowfish key; encodeData and decodeData both call crypt, which builds a new cipher in
 * the requested mode on each call and returns null instead of throwing when any step fails.
 */
package com.talvirex.ENOCoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish 加密/解密（ECB，PKCS5填充），失败时返回null。
 */
public class BlowfishEasy {
	private SecretKeySpec m_key;

	public BlowfishEasy(byte[] key) {
		m_key = new SecretKeySpec(key, "Blowfish");
	}

	public byte[] encodeData(byte[] data) {
		return crypt(Cipher.ENCRYPT_MODE, data);
	}

	public byte[] decodeData(byte[] data) {
		return crypt(Cipher.DECRYPT_MODE, data);
	}

	private byte[] crypt(int nMode, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
			cipher.init(nMode, m_key);
			return cipher.doFinal(data);
		} catch (Exception e) {
			return null;
		}
	}
}
