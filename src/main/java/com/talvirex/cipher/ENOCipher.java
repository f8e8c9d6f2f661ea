/*
 * Wraps Bouncy Castle primitives: a buffered DESede engine that encrypts or decrypts a byte range
 * with a caller-supplied key, and static SHA-1 and MD5 helpers that hash a range into a caller's
 * buffer. One cipher instance serves all calls on an object, and each call re-initialises it.
 */
package com.talvirex.cipher;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.params.KeyParameter;

public class ENOCipher
{
	private DESedeEngine	m_engine 	= new DESedeEngine();
	/**
	 * With no padding scheme, the input length must be a multiple of the 8-byte DESede block.
	 */
	private BufferedBlockCipher
							m_cipher	= new BufferedBlockCipher(m_engine);

	//
	//	DES加密/解密数据
	//
	public boolean DESEncode (byte[] text, int pos, int len, byte[] key, byte[] cryptText, int outPos)
	{
		return DESCrypt(true, text, pos, len, key, cryptText, outPos);
	}
	
	public boolean DESDecode (byte[] cryptText, int pos, int len, byte[] key, byte[] text, int outPos)
	{
		return DESCrypt(false, cryptText, pos, len, key, text, outPos);
	}
	
	//	DES加密/解密数据
	public boolean DESCrypt(boolean encode, byte[] in, int pos, int len, byte[] key, byte[] out, int outPos)
	{
		boolean ret=true;
		
		// DESedeEngine accepts 16- or 24-byte keys.
		CipherParameters param = new KeyParameter (key);
		m_cipher.init(encode, param);
		
		int len1=m_cipher.processBytes(in, pos, len, out, outPos);
		//process left data
		try
		{
			// doFinal writes the bytes still buffered after those processBytes wrote; a return of
			// 0 counts as failure, as does InvalidCipherTextException.
			if(m_cipher.doFinal(out, outPos + len1) == 0)
				ret = false;
		}
		catch(InvalidCipherTextException e)
		{
			ret = false;
		}

		return ret;
	}
	//
	//	SHA1 摘要
	//
	public static void SHA1 (byte [] in, int pos, int len, byte [] out, int outPos)
	{
	    // A fresh digest per call; out needs 20 bytes from outPos here and 16 for MD5.
	    Digest digest = new SHA1Digest();
	    
	    digest.update (in, pos, len);
	    digest.doFinal (out, outPos);
	}
	//
	//	MD5 摘要
	//
	public static void MD5 (byte [] in, int pos, int len, byte [] out, int outPos)
	{
	    Digest digest = new MD5Digest();
	    
	    digest.update (in, pos, len);
	    digest.doFinal (out, outPos);
	}
}
