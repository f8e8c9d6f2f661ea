/*
 * Decodes one indicator descriptor: a 2-byte index, a name in a MAX_TECHNAME_LEN-byte slot, then
 * two 2-byte shorts for type and line count.
 */
package com.talvirex.quote;

import com.talvirex.utils.ENOUtils;

public class KXTech {
	/**
	 * 索引
	 * */
	public short wIndex;
	/**
	 * 名称
	 * */
	public String pszName;
	/**
	 * 0=主图指标,1=成交量副图,2=其它副图指标
	 * */
	public short wType;
	/**
	 * 线数
	 * */
	public short wTechNum;
	public void parserData(byte[] data, int pos) {
		wIndex = ENOUtils.bytes2Short(data, pos);
		pos += 2;
		pszName = ENOUtils.bytes2Unistr(data, pos, QuoteConstant.MAX_TECHNAME_LEN);
		pos += QuoteConstant.MAX_TECHNAME_LEN;
		wType = ENOUtils.bytes2Short(data, pos);
		pos += 2;
		wTechNum = ENOUtils.bytes2Short(data, pos);
	}
}
