/*
 * Implements ENOBodyEncoder: compression goes to one lazily created ENOCompress, and encryption
 * goes to a new BlowfishEasy built from the given key on each call. Neither method uses
 * encodeType; isEncode chooses the direction.
 */
package com.talvirex.protocol;

import com.talvirex.ENOCoder.BlowfishEasy;
import com.talvirex.compress.ENOCompress;

public class ENODataEncoder
	implements ENOBodyEncoder
{
	private ENOCompress m_comp;
	private BlowfishEasy m_bf;
	
	@Override
	public byte[] compressData(byte[] source, byte encodeType, boolean isEncode)
	{
		if(m_comp == null)
		{
			m_comp = new ENOCompress();
		}

		return m_comp.CompressStream(source, isEncode);
	}

	@Override
	public byte[] encryptData(byte[] source, byte encodeType, 
		byte[] encryptKey, boolean isEncode)
	{
		byte[] byRtn = null;
		m_bf = new BlowfishEasy(encryptKey);
		if(isEncode)
			byRtn = m_bf.encodeData(source);
		else
			byRtn = m_bf.decodeData(source);
		
		return byRtn;
	}

}
