/*
 * Decodes one 187-byte watchlist quote record and derives the change and change ratio against the
 * previous close. The layout is market and type shorts, a 9-byte code and a 26-byte name, then
 * thirty-seven 4-byte ints read in order. Prices and most figures become ENOFloat, while open
 * interest and the five bid and five ask volumes stay plain ints. ZXDatas calls parserData for
 * each record and may replace a zero nZjcj with nZrsp, and both derived getters then use that
 * value.
 */
package com.talvirex.quote;

import com.talvirex.utils.ENOUtils;

public class ZXData
{
	public short	wMarketID;          //市场ID
	public short	wType;              //股票类型
	public String pszCode;            //股票代码
	public String pszName;			    //股票名称
	public ENOFloat nZrsp;			    //昨日收盘价，无收盘价或收盘价为0的填昨日结算价
	public ENOFloat nZhsj;              //最后交易日收盘价
	public ENOFloat nJrkp;              //今日开盘价
	public ENOFloat nZgcj;              //最高成交价
	public ENOFloat nZdcj;              //最低成交价
	public ENOFloat nZjcj;              //最近成交价
	public ENOFloat nCjss;              //成交数量
	public ENOFloat nCjje;              //成交金额
	/**
	 * A plain int, unlike the neighbouring price fields, but still 4 bytes on the wire.
	 */
	public int      nCcl;               //持仓量
	public ENOFloat nHsj;               //今日结算价，无收盘价或收盘价为0的填昨日结算价，否则填0
	public ENOFloat nLimUp;				//涨停价
	public ENOFloat nLimDown;			//跌停价
	public ENOFloat nBjg1;              //委买价格1
	public int      nBss1;              //委买数量1
	public ENOFloat nBjg2;              //委买价格2
	public int      nBss2;              //委买数量2
	public ENOFloat nBjg3;              //委买价格3
	public int      nBss3;              //委买数量3
	public ENOFloat nBjg4;              //委买价格4
	public int      nBss4;              //委买数量4
	public ENOFloat nBjg5;              //委买价格5
	public int      nBss5;              //委买数量5
	public ENOFloat nSjg1;              //委卖价格1
	public int      nSss1;              //委卖数量1
	public ENOFloat nSjg2;              //委卖价格2
	public int      nSss2;              //委卖数量2
	public ENOFloat nSjg3;              //委卖价格3
	public int      nSss3;              //委卖数量3
	public ENOFloat nSjg4;              //委卖价格4
	public int      nSss4;              //委卖数量4
	public ENOFloat nSjg5;              //委卖价格5
	public int      nSss5;              //委卖数量5
	public ENOFloat nZl;                //行权价
	public ENOFloat nWb;                //委比
	public ENOFloat nLb;				//量比
	public ENOFloat n5Min;				//5分钟涨幅
	public ENOFloat nCjjj;              //成交均价

	/**
	 * Does no bounds check, so 187 bytes must remain from nPos. nPos is a local copy, so the
	 * caller must advance by ZX_DATA_LEN itself.
	 */
	public void parserData(byte[]bytRes, int nPos)
	{
		this.wMarketID = ENOUtils.bytes2Short(bytRes, nPos); nPos+=2;
		this.wType = ENOUtils.bytes2Short(bytRes, nPos); nPos+=2;
		// The strings are fixed-width, so the cursor moves by the full width regardless of the
		// decoded length.
		this.pszCode = ENOUtils.bytes2Unistr(bytRes, nPos, QuoteConstant.MAX_CODE_LENGTH);
		nPos+=QuoteConstant.MAX_CODE_LENGTH;
		this.pszName = ENOUtils.bytes2Unistr(bytRes, nPos, QuoteConstant.MAX_NAME_LENGTH); 
		nPos+=QuoteConstant.MAX_NAME_LENGTH; 
		this.nZrsp = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		this.nZhsj = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		this.nJrkp = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		this.nZgcj = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		this.nZdcj = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		this.nZjcj = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		this.nCjss = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		this.nCjje = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		this.nCcl = ENOUtils.bytes2Integer(bytRes, nPos); nPos+=4;
		this.nHsj = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		this.nLimUp = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		this.nLimDown = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		// Bid levels arrive interleaved as price then volume for levels 1 to 5, followed by the
		// five ask pairs. Changing the read order shifts every later field.
		this.nBjg1 = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		this.nBss1 = ENOUtils.bytes2Integer(bytRes, nPos); nPos+=4;
		this.nBjg2 = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		this.nBss2 = ENOUtils.bytes2Integer(bytRes, nPos); nPos+=4;
		this.nBjg3 = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		this.nBss3 = ENOUtils.bytes2Integer(bytRes, nPos); nPos+=4;
		this.nBjg4 = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		this.nBss4 = ENOUtils.bytes2Integer(bytRes, nPos); nPos+=4;
		this.nBjg5 = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		this.nBss5 = ENOUtils.bytes2Integer(bytRes, nPos); nPos+=4;

		this.nSjg1 = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		this.nSss1 = ENOUtils.bytes2Integer(bytRes, nPos); nPos+=4;
		this.nSjg2 = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		this.nSss2 = ENOUtils.bytes2Integer(bytRes, nPos); nPos+=4;
		this.nSjg3 = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		this.nSss3 = ENOUtils.bytes2Integer(bytRes, nPos); nPos+=4;
		this.nSjg4 = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		this.nSss4 = ENOUtils.bytes2Integer(bytRes, nPos); nPos+=4;
		this.nSjg5 = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		this.nSss5 = ENOUtils.bytes2Integer(bytRes, nPos); nPos+=4;
		this.nZl = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		this.nWb = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		this.nLb = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		this.n5Min = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		// Last field; nPos now sits 187 bytes past where it started.
		this.nCjjj = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
	}

	/**
	 * Returns nZjcj minus nZrsp via ENOFloat.sub, or a default-constructed ENOFloat when nZrsp is
	 * zero. After ZXDatas replaces a zero nZjcj, the subtraction is between equal values.
	 */
	public ENOFloat getZD()
	{
		ENOFloat rtn = null;
		if(this.nZrsp.m_nValue == 0)
			rtn = new ENOFloat();
		else
		{
			rtn = ENOFloat.sub(nZjcj, nZrsp);
		}
		
		return rtn;
	}
	
	/**
	 * Change divided by previous close, scaled by 10000. It has the same zero-nZrsp guard as
	 * getZD, so the division never receives a zero divisor.
	 */
	public ENOFloat getZDF()
	{ 
		ENOFloat rtn = null;
		
		if(this.nZrsp.m_nValue == 0)
			rtn = new ENOFloat();
		else
		{
			// With raw values nZrsp 1000 and nZjcj 1050, (1050-1000)*10000 = 500000, and dividing
			// by 1000 gives 500, which is wrapped in an ENOFloat with 2 as the second argument. A
			// fall to 950 gives -500.
			rtn = new ENOFloat(ENOFloat.intdiv((this.nZjcj.m_nValue-this.nZrsp.m_nValue)*10000, this.nZrsp.m_nValue), 2);
		}
		
		return rtn;
	}
}
