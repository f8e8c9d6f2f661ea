/*
 * Decodes one stock-lookup record: an int id, two 9-byte code strings and a 26-byte name, then
 * type and market shorts.
 */
package com.talvirex.quote;

import com.talvirex.utils.ENOUtils;

public class StkData
{

	public int  nID;
	public String pszCode;
	public String pszPYCode;
	public String pszName;
	public short  wType;				//股票类型
	public short  wMarketID;			//市场ID
	public int  nDate;
	public final static int STKDATA_LEN = 58;	//通讯包中单个股票的消息体长度
	
	public short  nState;

	/**
	 * Consumes 4+9+9+26+2+2 = 52 bytes, but StkDatas steps by STKDATA_LEN (58), so the last 6
	 * bytes of each record are passed over; nDate and nState are not filled here.
	 */
	public void parserData(byte[]bytRes, int nPos)
	{
	    this.nID = ENOUtils.bytes2Integer(bytRes, nPos); nPos+=4;
		this.pszCode = ENOUtils.bytes2Unistr(bytRes, nPos, QuoteConstant.MAX_CODE_LENGTH);  nPos+=QuoteConstant.MAX_CODE_LENGTH;
		this.pszPYCode = ENOUtils.bytes2Unistr(bytRes, nPos, QuoteConstant.MAX_CODE_LENGTH);  nPos+=QuoteConstant.MAX_CODE_LENGTH; 
		this.pszName = ENOUtils.bytes2Unistr(bytRes, nPos, QuoteConstant.MAX_NAME_LENGTH);  nPos+=QuoteConstant.MAX_NAME_LENGTH;
		this.wType = ENOUtils.bytes2Short(bytRes, nPos); nPos+=2;
		this.wMarketID = ENOUtils.bytes2Short(bytRes, nPos); nPos+=2;
	}
}
