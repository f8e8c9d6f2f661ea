/*
 * Decodes a ranking list: a 2-byte count followed by that many 115-byte PXData records.
 */
package com.talvirex.quote;

import com.talvirex.utils.ENOUtils;

public class PXDatas
{
	public short wCount;		//排序股票数量
	public PXData[] pData;		//排序股票数据

	public void parserData(byte []bytRes, int nPos)
	{
		this.wCount = ENOUtils.bytes2Short(bytRes, nPos); nPos+=2;
		
		if (this.wCount > 0)
		{
			this.pData=new PXData[this.wCount];
			for (int i = 0; i < this.wCount; i++)
			{
				// Stops once fewer than PX_DATA_LEN bytes remain, which leaves the later pData
				// slots null. A count of zero or less leaves pData itself null.
				if (nPos > bytRes.length - QuoteConstant.PX_DATA_LEN)
					break;
				this.pData[i]=new PXData();
				this.pData[i].parserData(bytRes, nPos);

				// A zero latest price is replaced by the previous-close object itself, so both
				// fields then refer to one ENOFloat.
				if (this.pData[i].nZjcj.m_nValue == 0)
				{
				this.pData[i].nZjcj = this.pData[i].nZrsp;
				}

				nPos+=QuoteConstant.PX_DATA_LEN;
			}
		}
	}
}
