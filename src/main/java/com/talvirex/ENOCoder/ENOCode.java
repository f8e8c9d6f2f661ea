/*
 * Builds and checks strings of the form SID$cipher$digest: encodeString appends a time to the
 * value, pads it with zero bytes to a multiple of eight, encrypts it with cipher.DESEncode under a
 * hex key, and base64-encodes both the ciphertext and a 16-byte ENOCipher.MD5 digest of the padded
 * bytes. decodeString reverses this, checks the SID and digest, and can reject values older than a
 * limit in milliseconds.
 */
package com.talvirex.ENOCoder;

import com.talvirex.cipher.ENOCipher;
import com.talvirex.utils.StringUtils;

import java.util.StringTokenizer;

public class ENOCode {
	static String toHex(byte[] bytes) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			String s = Integer.toHexString(bytes[i]&0xff);
			if (s.length() < 2) buffer.append("0");
				buffer.append(s);
		}//for   
		return buffer.toString();
	}//toHex

	public static void main(String[] args) {
		System.out.println("ok");
		String strMsg = "123456";

		String strTemp;

		strTemp = new String(base64.encode(strMsg.getBytes()));
		System.out.println(strTemp);
		System.out.println(new String(base64.decode(strTemp.getBytes())));
	}//main

	/**
	 * Falls back to nDef on any parse failure, including a null string.
	 */
	public static int getIntValue(String strValue, int nDef) {
		int nRtn = nDef;
		try {
			nRtn = Integer.parseInt(strValue);
		} catch(Exception ee) {}
		return nRtn;
	}//getIntValue

	public static String encodeString(String SID, String strKey, String strValue, long curTime) {
			// A zero time means now; the time becomes the last $-separated field, which
			// decodeString reads back.
			if(curTime == 0) curTime = System.currentTimeMillis();
			String needValue = strValue + "$" + curTime;
			ENOCipher cipher = new ENOCipher();

			byte buff[] = needValue.getBytes();
			int nSize = buff.length;
			// Rounds up to whole eight-byte blocks: 13 bytes becomes (13+7)/8*8 = 16, and the
			// extra bytes stay zero.
			nSize = (nSize+7)/8*8;
			byte[] newbuf = new byte[nSize];
			System.arraycopy(buff, 0, newbuf, 0, buff.length);

			byte[] outbuf = new byte[16];
			// The digest covers the padded bytes, which is what decodeString hashes after
			// decrypting.
			ENOCipher.MD5(newbuf, 0, newbuf.length, outbuf, 0);
			String strDigist = new String(base64.encode(outbuf));
			outbuf = new byte[nSize];
			cipher.DESEncode(newbuf, 0, nSize, getHexBytes(strKey), outbuf, 0);
			return SID + "$" + (new String(base64.encode(outbuf))) + "$" + strDigist;
	}//encodeString

	public static String[] decodeString(String SID, String strKey, String strValue, int nAvailTime) {
			ENOCipher cipher = new ENOCipher();

			String strCryptData = null;
			String strDigist = null;
			String strValueSID = null;

			StringTokenizer st = new StringTokenizer(strValue, "$");
			if(st.hasMoreTokens()) {
				strValueSID = st.nextToken();
				if(st.hasMoreTokens()) {
					strCryptData = st.nextToken();
					if(st.hasMoreTokens()) {
						strDigist = st.nextToken();
					}
				}
			}
			// If any of the three parts is missing, the method returns null.
			if(strCryptData != null && strValueSID != null && strDigist != null) {
				if(SID.equals(strValueSID) == false) {
					return null;
			}

			byte[] buff = strCryptData.getBytes();
			byte[] outbuf = base64.decode(buff);
			buff = new byte[outbuf.length];
			cipher.DESDecode(outbuf, 0, outbuf.length, getHexBytes(strKey), buff, 0);

			byte[] md5Buf = new byte[16];
			ENOCipher.MD5(buff, 0, buff.length, md5Buf, 0);
			String strDecodeDigist = new String(base64.encode(md5Buf));
			if(strDecodeDigist.equals(strDigist) == false) {
				System.out.println("错误签名:" +strDecodeDigist + ":" + strDigist);
				return null;
			}
			// trim strips the zero padding bytes that encodeString added before the value is split
			// on $.
			String needValue = (new String(buff)).trim();
			String rtn[] = StringUtils.getStrAry(needValue, '$');

			// Age is checked only when nAvailTime is positive: with 60000, a value stamped 90000
			// ms ago returns null, as does an unparsable last field.
			if(nAvailTime > 0) {
				long tokenTime = 0;
				try {
					tokenTime = Long.parseLong(rtn[rtn.length-1]);
					if(System.currentTimeMillis() - tokenTime > nAvailTime) {
						System.out.println("token 超时:" + (System.currentTimeMillis() - tokenTime) + ":" + nAvailTime);
						rtn = null;
					}
				} catch(Exception ee) {
					rtn = null;
				}

			}

			return rtn;
			}//if
		return null;
	}//decodeString

	public static byte[] getHexBytes(String strValue) {
		// Two characters make each byte, high nibble first; an odd trailing character is ignored,
		// so "0aFF" gives 0x0a and 0xFF.
		int nSize = strValue.length()/2;
		byte[] rtn = new byte[nSize];
		for(int nIndex = 0; nIndex < nSize; nIndex++) {
			rtn[nIndex] = (byte)(getHexValue(strValue.charAt(nIndex*2))*16 + getHexValue(strValue.charAt(nIndex*2+1)));
		}//for
		return rtn;
	}//getHexBytes

	public static int getHexValue(char chValue) {
		int nRtn = 0;
		if(chValue >= '0' && chValue <= '9') {
			nRtn = chValue-'0';
		} else if(chValue >= 'a' && chValue <= 'z') {
			nRtn = chValue-'a'+10;
		} else if(chValue >= 'A' && chValue <= 'Z') {
			nRtn = chValue-'A'+10;
		}
		return nRtn;
	}//getHexValue
}//ENOCode
