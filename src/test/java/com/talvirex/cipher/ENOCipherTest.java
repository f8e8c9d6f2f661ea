/*
 * Checks ENOCipher's triple-DES and digest routines against known test vectors, encrypting with
 * DESCrypt into a buffer the size of the input and decrypting back to the input.
 */
package com.talvirex.cipher;

import static org.junit.jupiter.api.Assertions.*;

import com.talvirex.ENOCoder.Hex;
import org.junit.jupiter.api.Test;

class ENOCipherTest {
	private static byte[] crypt(boolean fEncode, String strKey, byte[] in) {
		byte[] out = new byte[in.length];
		// The hex keys give 24- and 16-byte keys; the inputs are multiples of the 8-byte DES
		// block, so the output has the same length as the input.
		new ENOCipher().DESCrypt(fEncode, in, 0, in.length, Hex.decode(strKey), out, 0);
		return out;
	}

	@Test
	void desedeMatchesPublishedVectors() {
		// NIST SP 800-67, three-key example
		String strKey3 = "0123456789abcdef23456789abcdef01456789abcdef0123";
		// The text must stay byte for byte, spelling included, since the expected ciphertext was
		// computed from exactly these 24 bytes.
		byte[] text = "The qufck brown fox jump".getBytes();
		byte[] crypt = crypt(true, strKey3, text);
		assertEquals("a826fd8ce53b855fcce21c8112256fe668d5c05dd9b6b900", Hex.encode(crypt));
		assertArrayEquals(text, crypt(false, strKey3, crypt));
		// two equal halves reduce to single DES: the classic 133457799BBCDFF1 vector
		String strKey2 = "133457799bbcdff1133457799bbcdff1";
		crypt = crypt(true, strKey2, Hex.decode("0123456789abcdef"));
		assertEquals("85e813540f0ab405", Hex.encode(crypt));
		assertEquals("0123456789abcdef", Hex.encode(crypt(false, strKey2, crypt)));
	}

	@Test
	void digestsMatchPublishedValues() {
		byte[] abc = "abc".getBytes();
		byte[] md5 = new byte[16];
		// MD5 writes 16 bytes and SHA1 20 bytes at the given output offset, hashing input bytes 0
		// to 2, the three letters.
		ENOCipher.MD5(abc, 0, 3, md5, 0);
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Hex.encode(md5));
		byte[] sha1 = new byte[20];
		ENOCipher.SHA1(abc, 0, 3, sha1, 0);
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Hex.encode(sha1));
	}
}
