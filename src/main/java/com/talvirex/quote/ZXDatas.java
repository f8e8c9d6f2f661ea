/*
 * Decodes a 2-byte count followed by that many 187-byte ZXData records.
 */
package com.talvirex.quote;

import com.talvirex.utils.ENOUtils;

public class ZXDatas
{
	public short    wCount;			//股票数量
	public ZXData[] pData;          //股票数据

	public void parserData(byte []bytRes, int nPos)
	{
		this.wCount = ENOUtils.bytes2Short(bytRes, nPos); nPos+=2;	
		int i;
		if (this.wCount > 0)
		{
			this.pData=new ZXData[this.wCount];
			for ( i = 0; i < this.wCount; i++)
			{
				// Stops when fewer than ZX_DATA_LEN bytes remain, which leaves the remaining pData
				// slots null. A count of zero or less leaves pData null.
				if (nPos > bytRes.length -QuoteConstant.ZX_DATA_LEN)
				break;
				this.pData[i]=new ZXData();
				this.pData[i].parserData(bytRes, nPos);

				// A zero latest price is replaced by the previous-close object itself, so both
				// fields share one ENOFloat.
				if (this.pData[i].nZjcj.m_nValue == 0)
				this.pData[i].nZjcj = this.pData[i].nZrsp;

				nPos+=QuoteConstant.ZX_DATA_LEN;
			}
		}
	}
}
