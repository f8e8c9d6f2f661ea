/*
 * Exercises the ENOCoder classes: ENOCode token encoding and parsing, the hex and base64 helpers,
 * RSA and Blowfish round trips, and DWORD 32-bit arithmetic. Output of main methods is captured
 * with StringUtilsTest.mainOutput and split into lines on any line break.
 */
package com.talvirex.ENOCoder;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import javax.crypto.Cipher;
import com.talvirex.utils.StringUtilsTest;
import org.junit.jupiter.api.Test;

class ENOCodeTest {
	private static final String KEY = "0123456789abcdeffedcba987654321089abcdef01234567";

	private static String[] runMain(Runnable main) {
		return StringUtilsTest.mainOutput(main).split("\\R");
	}

	@Test
	void tokenRoundTripAndRejections() {
		// A token made with 0 as its time argument still decodes under a 60000 limit, giving two
		// values with the user name first, while a token stamped 120000 ms in the past is rejected
		// below.
		String strToken = ENOCode.encodeString("6000", KEY, "user01", 0);
		String[] values = ENOCode.decodeString("6000", KEY, strToken, 60000);
		assertEquals("user01", values[0]);
		assertEquals(2, values.length);

		// Each rejection changes one thing: the first argument, the third $-separated part, or the
		// token age, and each makes decodeString return null.
		assertNull(ENOCode.decodeString("6001", KEY, strToken, 60000));
		String[] parts = strToken.split("\\$");
		// The Base64 text of a zeroed 16-byte array replaces the digest part so that it no longer
		// matches the rest of the token.
		String strOtherDigest = new String(base64.encode(new byte[16]));
		assertNull(ENOCode.decodeString("6000", KEY, parts[0] + "$" + parts[1] + "$" + strOtherDigest, 60000));
		String strOld = ENOCode.encodeString("6000", KEY, "user01", System.currentTimeMillis() - 120000);
		assertNull(ENOCode.decodeString("6000", KEY, strOld, 60000));
	}

	@Test
	void intValueFallsBackToDefault() {
		assertEquals(42, ENOCode.getIntValue("42", 7));
		assertEquals(7, ENOCode.getIntValue("x", 7));
	}

	@Test
	void mainsPrintTheirCodecResults() {
		// Each main's printed lines are compared in order, so any extra or missing output line
		// fails the test.
		assertArrayEquals(new String[] {"ok", "MTIzNDU2", "123456"}, runMain(() -> ENOCode.main(new String[0])));
		assertArrayEquals(new String[] {"0002efb73e3370a73b1214a6c5d4ec", "AALvtz4zcKc7EhSmxdTsAA=="},
			runMain(() -> com.talvirex.ENOCoder.Test.main(new String[0])));
	}

	@Test
	void requestKeyIsEncryptedWithShippedPublicKey() throws Exception {
		// buildRequestData prints the RSA-encrypted key as hex on its first line; the test
		// decrypts it with the PKCS#8 private key from rsa_private.pem, stripped of armour the
		// same way RSA.loadPublicKey does, which shows the shipped public key belongs to that
		// pair.
		String[] lines = runMain(() -> new com.talvirex.ENOCoder.Test().buildRequestData());
		InputStream in = getClass().getResourceAsStream("/rsa_private.pem");
		String strPem = new String(in.readAllBytes(), "US-ASCII").replaceAll("-----[A-Z ]+-----", "");
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
			.generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(strPem))));
		assertEquals("YOUR_SESSION_KEY", new String(cipher.doFinal(Hex.decode(lines[0]))));
	}

	@Test
	void blowfishRestoresEveryLength() {
		BlowfishEasy bf = new BlowfishEasy("blowfish-key".getBytes());
		// Lengths 0 to 17 cover empty input, lengths under, at and over the 8-byte Blowfish block,
		// and two blocks plus one byte, so PKCS5 padding is checked for pads of every size from 1
		// to 8 bytes.
		for (int nLen = 0; nLen <= 17; nLen++) {
			byte[] data = new byte[nLen];
			for (int i = 0; i < nLen; i++)
				data[i] = (byte) (i * 37 + nLen);
			assertArrayEquals(data, bf.decodeData(bf.encodeData(data)), "length " + nLen);
		}
	}

	@Test
	void dwordArithmeticWrapsAt2Pow32() {
		// DWORD holds an unsigned 32-bit value in val: 0x80000001 shifted left by 1 loses its top
		// bit and gives 2, -1 is 0xFFFFFFFF so adding 3 wraps to 2, and 1 minus 2 wraps to
		// 0xFFFFFFFF.
		DWORD d = new DWORD(0x80000001);
		d.shl(1);
		assertEquals(2L, d.val);
		d = new DWORD(-1);
		d.addTo(new DWORD(3));
		assertEquals(2L, d.val);
		d = new DWORD(1);
		d.subTo(new DWORD(2));
		assertEquals(0xFFFFFFFFL, d.val);
		d = new DWORD(-1);
		// 0xFFFFFFFF squared is 1 modulo 2^32.
		d.mulTo(new DWORD(-1));
		assertEquals(1L, d.val);
		d = new DWORD(1);
		d.or(0x80000000);
		assertEquals(0x80000001L, d.val);
		// XOR with -1 flips all 32 bits, turning 0x80000001 into 0x7FFFFFFE.
		d.xor(-1);
		assertEquals(0x7FFFFFFEL, d.val);
	}
}
