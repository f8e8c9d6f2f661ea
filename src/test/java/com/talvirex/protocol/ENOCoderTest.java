/*
 * Round-trips a request through ENOCoder with compression and encryption on. One coder encodes a
 * frame and a separately built coder with the same key decodes it, reads back the routing fields,
 * rejects corrupted frames and finds a frame that sits behind junk bytes in a receive buffer. The
 * text form of Encode is checked by undoing it by hand with base64, BlowfishEasy and ENOCompress,
 * and ENOCompress round trips are checked on their own.
 */
package com.talvirex.protocol;

import static org.junit.jupiter.api.Assertions.*;

import com.talvirex.ENOCoder.BlowfishEasy;
import com.talvirex.ENOCoder.base64;
import com.talvirex.compress.ENOCompress;
import java.util.Arrays;
import java.util.Random;
import org.junit.jupiter.api.Test;

class ENOCoderTest {
	/**
	 * Both ends of every round trip use this key, so decoding depends on the peer holding the same
	 * one.
	 */
	private static final byte[] KEY = "session-key-0123".getBytes();

	private static ENOCoder newCoder() {
		ENOCoder coder = new ENOCoder(ENOCoder.TERMTYPE_KJAVA, (short) 0x3000, new ENODataEncoder());
		coder.setCompressMode(ENOBodyEncoder.ENCODE_COMPRESS);
		coder.setEncryptMode(ENOBodyEncoder.ENCODE_ENCRYPT);
		coder.setEncryptKey(KEY);
		return coder;
	}

	private static byte[] request() throws Exception {
		// GBK bytes with repeated fields, so the payload mixes multi-byte text with repetition the
		// compressor can use.
		return "code=600000&count=20&name=浦发银行&code=600000&count=20".getBytes("GBK");
	}

	@Test
	void compressedEncryptedRequestDecodesBack() throws Exception {
		byte[] frame = newCoder().Encode((short) 215, (short) 0, (short) 31000, (short) 1, request());
		ENOCoder peer = newCoder();
		// Decoding starts at offset 5, the same byte that the wrong-tag case corrupts; the result
		// must equal the original request bytes.
		assertArrayEquals(request(), peer.Decode(frame, 5));
		assertEquals(215, peer.getRecvMainFunc());
		assertTrue(peer.getRecvPackageID() > 0);
	}

	@Test
	void encodeToTextIsBase64OfCompressedEncryptedData() throws Exception {
		String strText = newCoder().Encode(request(), KEY, ENOBodyEncoder.ENCODE_COMPRESS, ENOBodyEncoder.ENCODE_ENCRYPT);
		// Undoing in reverse order (base64, then decryption, then CompressStream with false)
		// proves that Encode compresses first and encrypts second.
		byte[] coded = new BlowfishEasy(KEY).decodeData(base64.decode(strText.getBytes()));
		assertArrayEquals(request(), new ENOCompress().CompressStream(coded, false));
	}

	@Test
	void decodeRejectsBadChecksumAndWrongTag() throws Exception {
		byte[] frame = newCoder().Encode((short) 215, (short) 0, (short) 31000, (short) 1, request());
		byte[] badSum = frame.clone();
		// XOR with 0x55 always changes the last byte, so the checksum no longer matches.
		badSum[badSum.length - 1] ^= 0x55;
		assertThrows(Exception.class, () -> newCoder().Decode(badSum, 5));
		byte[] badTag = frame.clone();
		badTag[5] = 'X';
		assertThrows(Exception.class, () -> newCoder().Decode(badTag, 5));
	}

	@Test
	void checkReceivedWaitsForWholePacketBehindLeadingBytes() throws Exception {
		byte[] frame = newCoder().Encode((short) 215, (short) 0, (short) 31000, (short) 1, request());
		ENOCoder coder = newCoder();
		byte[] buf = new byte[1024];
		// Two junk bytes ahead of the frame check that checkReceived searches past leading bytes.
		buf[0] = 1;
		buf[1] = 2;
		System.arraycopy(frame, 0, buf, 2, frame.length);
		int nWhole = frame.length + 2;
		// One byte short of the whole frame gives null and length 0, and 40 bytes also gives null.
		assertNull(coder.checkReceived(buf, nWhole - 1));
		assertEquals(0, coder.checkReceivedLen(buf, nWhole - 1));
		assertNull(coder.checkReceived(buf, 40));
		// Once complete, the frame from offset 5 onward is returned, and the length counts the
		// junk too: frame.length + 2.
		assertArrayEquals(Arrays.copyOfRange(frame, 5, frame.length), coder.checkReceived(buf, nWhole));
		assertEquals(nWhole, coder.checkReceivedLen(buf, nWhole));
	}

	@Test
	void compressStreamRestoresTextAndRandomBytes() throws Exception {
		ENOCompress comp = new ENOCompress();
		// 400 lines cycling through 7 codes and 10 price digits are repetitive enough that packing
		// must halve them; the 9000 random bytes then test a round trip on data that barely
		// compresses.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 400; i++)
			sb.append("证券代码 ").append(600000 + i % 7).append(" price=10.").append(i % 10).append('\n');
		byte[] text = sb.toString().getBytes("GBK");
		byte[] packed = comp.CompressStream(text, true);
		assertTrue(packed.length < text.length / 2);
		assertArrayEquals(text, comp.CompressStream(packed, false));
		byte[] random = new byte[9000];
		new Random(7).nextBytes(random);
		assertArrayEquals(random, comp.CompressStream(comp.CompressStream(random, true), false));
		// Empty input gives null rather than an empty array.
		assertNull(comp.CompressStream(new byte[0], true));
	}
}
