/*
 * Decodes a K-line block: a header with market, type, code, name and five range values, then a
 * count-prefixed run of KXTechData bars. The bars are exposed through DAInterface as a volume
 * column and six indicator columns. parserData must run before the getters, since it sets wCount
 * and pData.
 */
package com.talvirex.quote;

import com.talvirex.utils.ENOUtils;

public class KXTechDatas implements DAInterface{
	/**
	 * 市场ID 1=上海,int 2=深证,int
	 * */
	public short wMarketID;
	/**
	 * 证券类型
	 * */
	public short wType;
	/**
	 * 证券代码
	 * */
	public String pszCode;
	/**
	 * 名称
	 * */
	public String pszName;
	/**
	 * 最大值
	 * */
	public ENOFloat nMaxPrice;
	/**
	 * 最小值
	 * */
	public ENOFloat nMinPrice;
	/**
	 * 最大成交量
	 * */
	public ENOFloat nMaxVol;
	/**
	 * 指标最大值
	 * */
	public ENOFloat nMaxTech;
	/**
	 * 指标最小值
	 * */
	public ENOFloat nMinTech;
	/**
	 * 包含数据K线数
	 * */
	public short wCount;
	/**
	 * K线数据
	 * */
	public KXTechData []pData;
	
	@Override
	public int getSize() {
		return wCount;
	}
	@Override
	public int getInt(int nPos, int nRowIndex) {
		int nRtn = 0;
		// Column 0 is the only int column (nAVol); any other column, or an out-of-range row, gives
		// 0.
		if ( nPos == 0 ) {
			if ( nRowIndex >= 0 && nRowIndex < wCount )
				nRtn = pData[nRowIndex].nAVol;
		}
		return nRtn;
	}
	@Override
	public ENOFloat getFloat(int nPos, int nRowIndex) {
		// Columns 1 to 3 read nMA[0..2] and columns 4 to 6 read nTech[0..2]. Anything else gives a
		// new ENOFloat rather than null.
		ENOFloat rtn = null;
		if ( nRowIndex >= 0 && nRowIndex < wCount ) {	
			switch ( nPos ) {
			case 1:
				rtn = pData[nRowIndex].nMA[0];
				break;
			case 2:
				rtn = pData[nRowIndex].nMA[1];
				break;
			case 3:
				rtn = pData[nRowIndex].nMA[2];
				break;
			case 4:
				rtn = pData[nRowIndex].nTech[0];
				break;
			case 5:
				rtn = pData[nRowIndex].nTech[1];
				break;
			case 6:
				rtn = pData[nRowIndex].nTech[2];
				break;
			}
		}
		if ( rtn == null )
			rtn = new ENOFloat();
		return rtn;
	}
	
	public void parserData(byte[] data, int pos) {
		// Header layout: two 2-byte shorts, fixed-width code and name slots, five 4-byte values,
		// then the 2-byte bar count.
		wMarketID = ENOUtils.bytes2Short(data, pos);
		pos += 2;
		wType = ENOUtils.bytes2Short(data, pos);
		pos += 2;
		pszCode = ENOUtils.bytes2Unistr(data, pos, QuoteConstant.MAX_CODE_LENGTH);
		pos += QuoteConstant.MAX_CODE_LENGTH;
		pszName = ENOUtils.bytes2Unistr(data, pos, QuoteConstant.MAX_NAME_LENGTH);
		pos += QuoteConstant.MAX_NAME_LENGTH;
		nMaxPrice = new ENOFloat(ENOUtils.bytes2Integer(data, pos));
		pos += 4;
		nMinPrice = new ENOFloat(ENOUtils.bytes2Integer(data, pos));
		pos += 4;
		nMaxVol = new ENOFloat(ENOUtils.bytes2Integer(data, pos));
		pos += 4;
		nMaxTech = new ENOFloat(ENOUtils.bytes2Integer(data, pos));
		pos += 4;
		nMinTech = new ENOFloat(ENOUtils.bytes2Integer(data, pos));
		pos += 4;

		wCount = ENOUtils.bytes2Short(data, pos);
		pos += 2;
		// A count of zero or less leaves pData unchanged, and every getter then falls back to its
		// default value.
		if ( wCount > 0 ){
			pData = new KXTechData[wCount];
			int i =0;
			// Parsing stops once a whole 60-byte bar no longer fits; wCount then counts only the
			// parsed bars.
			for ( ; i < wCount && pos <= data.length - QuoteConstant.KX_TECHDATA_LEN; pos += QuoteConstant.KX_TECHDATA_LEN, i++){
				pData[i] = new KXTechData();
				pData[i].parserData(data, pos);
			}
			wCount = (short)i;
		}
	}
}
