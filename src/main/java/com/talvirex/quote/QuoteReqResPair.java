/*
 * Builds a text request for one quote function and turns the binary reply into a parsed object. A
 * setter stores a key=value query string that buildRequestData returns. isRightData rejects error
 * replies, and parseRequestData picks a parser by m_nSFuncNo and keeps the result for getResponse.
 */
package com.talvirex.quote;

import com.talvirex.ENOInterface.ENOMsg;
import com.talvirex.ENOInterface.ENOReqResPair;
import com.talvirex.utils.ENOUtils;

/**
 返回的数据，并不是最终传递给用户的数据，而是由本模块根据请求类型构建的各种对象。
*/
public class QuoteReqResPair extends ENOReqResPair {
	private String m_strReq; /*请求包数据*/
	private Object m_res;    

	@Override
	public Object buildRequestData()
	{
		return m_strReq;
	}

	/**
	 * Each setter overwrites m_strReq, so only the last one called is sent; for example setFSReq
	 * with code 600000 and freq 1 yields code=600000&data=0&freq=1.
	 */
	public void setFSReq(String strCode, int nFreq)
	{        
		m_strReq = "code=" + strCode + "&data=0&freq=" + nFreq;
	}

	public void setKXReq(String strCode, int kxType, int nDirect, int nCount, int nTech)
	{
	
		m_strReq = "code=" + strCode + "&data=0&kxtype=" + kxType + "&direct=" + nDirect + "&count=" + nCount + "&tech=" + nTech;
	}

	public void setPXReq(int market, int type, int sort, int direct, int from, int count)
	{
		m_strReq = "marketid=" + market + "&type=" + type + "&sort=" + sort + "&direct=" + direct + "&from=" + from + "&count=" + count;
	}

	public void setZXReq(String strCodes)
	{
		m_strReq = "codes=" + strCodes;
	}

	public void setStkReq(int nType, String pattern)
	{
		m_strReq = "type=" + nType + "&pattern=" + pattern;
	}
	
	@Override
	public boolean isRightData(byte[] data, ENOMsg err) {
		// A reply type of 5 marks an error reply, with an int length at offset 4 and message text
		// from offset 8. The length is clamped to 0..data.length-8, so a claimed 100 in a 20-byte
		// reply reads only 12 bytes, and a negative value reads none.
		int nResType = ENOUtils.bytes2Integer(data,0);
		boolean fRtn = true;
		if(nResType == 5)
		{
			int nErrLen = ENOUtils.bytes2Integer(data, 4);
			nErrLen = Math.max(0, Math.min(nErrLen, data.length - 8));
			err.setErrorMsg(ENOUtils.bytes2Unistr(data, 8, nErrLen));
			fRtn = false;
		}
		
		return fRtn;
	}

	@Override
	public void parseRequestData(byte[] data, boolean bStart) {
		// Payloads are parsed from offset 8, after the two header ints. Functions whose case has
		// no body leave m_res as it was, which is null if it was never set.
		switch(m_nSFuncNo)
		{
		case QuoteConstant.HQFUNC_FS:
			//分时走势
			m_res = new FSDatas();
			((FSDatas)m_res).parserData(data, 8);
			break;
		case QuoteConstant.HQFUNC_KX:
			//K线
			break;
		case QuoteConstant.HQFUNC_PX:
			//股票排序
			m_res = new PXDatas();
			((PXDatas)m_res).parserData(data, 8);
			break;
		case QuoteConstant.HQFUNC_ZX:
			//自选股
			m_res = new ZXDatas();
			((ZXDatas)m_res).parserData(data, 8);
			break;
		case QuoteConstant.HQFUNC_FB:
			//分笔
			break;
		case QuoteConstant.HQFUNC_GETSTK:
			//查询股票
			m_res = new StkDatas();
			((StkDatas)m_res).parserData(data, 8);
			break;
		case QuoteConstant.HQFUNC_KXTECH:
			//K线技术指标
			m_res = new KXTechDatas();
			((KXTechDatas)m_res).parserData(data, 8);
			break;
		case QuoteConstant.HQFUNC_PXMODES:
			//股票排序模式
			break;
		case QuoteConstant.HQFUNC_TECHS:
			//支持的技术指标
			break;
		default:break;
		
		}

	}

	@Override
	public Object getResponse() {
		return m_res;
	}
}
