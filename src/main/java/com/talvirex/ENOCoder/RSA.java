/*
 * Holds one RSA public key, which loadPublicKey reads from the rsa_public.pem resource and encode
 * then uses, so loadPublicKey has to run first; until it succeeds m_pubKey stays null. Both
 * methods print exceptions rather than throw them, and encode then returns null.
 */
package com.talvirex.ENOCoder;

import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA 加密（PKCS#1 v1.5 填充），公钥取自类路径上的 rsa_public.pem。
 */
public class RSA {
	private PublicKey m_pubKey = null;

	/**
	 * 读取公钥
	 */
	public void loadPublicKey() {
		try {
			InputStream in = RSA.class.getResourceAsStream("/rsa_public.pem");
			String strPem = new String(in.readAllBytes(), "US-ASCII");
			in.close();
			// Stripping the BEGIN/END armour lines leaves only Base64 text, and the MIME decoder
			// skips its line breaks.
			strPem = strPem.replaceAll("-----[A-Z ]+-----", "");
			byte[] byKey = Base64.getMimeDecoder().decode(strPem);
			m_pubKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(byKey));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 公钥加密，失败时返回null
	 */
	public byte[] encode(byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, m_pubKey);
			return cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
