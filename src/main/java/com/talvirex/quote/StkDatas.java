/*
 * Decodes a 2-byte count followed by that many 58-byte StkData records.
 */
package com.talvirex.quote;

import com.talvirex.utils.ENOUtils;

public class StkDatas
{

	public int nCount;
	public StkData[] pData;

	public void parserData(byte[]bytRes, int nPos)
	{
		this.nCount = ENOUtils.bytes2Short(bytRes, nPos); nPos+=2;
		// A negative count gives an empty array. A record that would run past the buffer end stops
		// the loop and leaves the remaining slots null.
		this.pData = new StkData[Math.max(this.nCount, 0)];
		for (int i = 0; i < this.nCount; i++)
		{
			if (nPos > bytRes.length - StkData.STKDATA_LEN)
				break;
			this.pData[i] = new StkData();
			pData[i].parserData(bytRes, nPos);

			nPos+=StkData.STKDATA_LEN;
		}
	}
}
