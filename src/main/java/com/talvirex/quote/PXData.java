/*
 * Decodes one fixed-width 115-byte ranking record from a quote reply and gives the price change
 * against the previous close. parserData moves a cursor through the record: two shorts, a 9-byte
 * code, a 26-byte name, then nineteen 4-byte ints. Eighteen of those ints are wrapped in ENOFloat
 * and one is kept as a plain int. PXDatas calls parserData once per record and may then replace a
 * zero nZjcj with nZrsp, so getZD sees the adjusted value.
 */
package com.talvirex.quote;

import com.talvirex.utils.ENOUtils;

public class PXData
{
	public short    wMarketID;      //市场ID
	public short    wType;          //股票类型
	public String   pszCode;        //代码
	public String   pszName;        //名称
	public ENOFloat nZrsp;			//昨日收盘价，无收盘价或收盘价为0的填昨日结算价
	public ENOFloat nZhsj;			//最后交易日收盘价
	public ENOFloat nJrkp;          //今日开盘价
	public ENOFloat nZgcj;          //最高报价
	public ENOFloat nZdcj;          //最低报价
	public ENOFloat nZjcj;          //今日收盘价，无收盘价或收盘价为0的填昨日结算价，否则填0
	public ENOFloat nCjss;          //交易数量
	public ENOFloat nCjje;          //交易金额
	/**
	 * Read as a raw int rather than an ENOFloat, but it still takes 4 bytes of the record.
	 */
	public int      nCcl;           //持仓数量
	public ENOFloat nHsj;           //今日结算价，无收盘价或收盘价为0的填昨日结算价，否则填0
	public ENOFloat nBjg1;			//买入最高报价
	public ENOFloat nSjg1;			//卖出最低报价
	public ENOFloat nZd;			//报价是非变动幅度
	public ENOFloat nZf;			//变动百分比
	public ENOFloat nZl;            //行权价
	public ENOFloat nWb;            //委比
	public ENOFloat nLb;			//量比
	public ENOFloat n5Min;			//5分钟涨幅
	public ENOFloat nReserved;		//保留值

    /**
     * Does no bounds check, so at least 115 bytes must remain from nPos, which PXDatas checks
     * before each call. nPos is a local copy, so the caller's offset does not move and the caller
     * must step on by PX_DATA_LEN itself.
     */
    public void parserData(byte []bytRes, int nPos)
	{		
		wMarketID = ENOUtils.bytes2Short(bytRes, nPos);  nPos+=2;
		wType = ENOUtils.bytes2Short(bytRes, nPos); nPos+=2;
		// Code and name have fixed widths, so the cursor moves by the full width whatever string
		// is decoded.
		pszCode = ENOUtils.bytes2Unistr(bytRes, nPos, QuoteConstant.MAX_CODE_LENGTH);  nPos+=QuoteConstant.MAX_CODE_LENGTH;
		pszName = ENOUtils.bytes2Unistr(bytRes, nPos, QuoteConstant.MAX_NAME_LENGTH); nPos+=QuoteConstant.MAX_NAME_LENGTH;
		nZrsp = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		nZhsj = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		nJrkp = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		nZgcj = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		nZdcj = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		nZjcj = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		nCjss = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		nCjje = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		nCcl =  ENOUtils.bytes2Integer(bytRes, nPos); nPos+=4;
		nHsj = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		nBjg1 = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		nSjg1 = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		nZd = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		nZf = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		nZl = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		nWb = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		nLb = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		n5Min = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
		nReserved = new ENOFloat(ENOUtils.bytes2Integer(bytRes, nPos)); nPos+=4;
	}

	/**
	 * Returns nZjcj minus nZrsp via ENOFloat.sub. When nZrsp has a zero raw value it returns a
	 * default-constructed ENOFloat and skips the subtraction.
	 */
	public ENOFloat getZD()
	{
		ENOFloat rtn = null;
		if(this.nZrsp.m_nValue == 0)
			rtn = new ENOFloat();
		else
		{
            rtn =ENOFloat.sub(nZjcj, nZrsp);
		}
        
		return rtn;
	}
	
	/**
	 * Returns the received change percentage nZf as is; nothing is computed here.
	 */
	public ENOFloat getZDF()
	{
		return this.nZf;
	}
	
}
