/*
 * Decodes a binary block holding one security's header (market, type, date, start time, code, name
 * and price fields) followed by a count-prefixed run of FSData records, and exposes those records
 * as columns through DAInterface. parserData must run first, because it sets wCount and pData,
 * which the getters rely on. When the start time is later than 930, parserData puts filler rows in
 * front, priced at nJrkp, so the series covers the time from 930. The record count is cut down to
 * what the buffer actually holds.
 */
package com.talvirex.quote;

import com.talvirex.utils.ENOUtils;

import java.io.FileInputStream;

public class FSDatas implements DAInterface{
	/**
	 * 市场ID 1=上海,int 2=深证,int
	 * */
	public short wMarketID;
	/**
	 * 证券类型 0=指数,1=A股,2=B股,3=ETF基金,4=其它基金,5=封闭基金,6=公司债券,7=企业债券,8=国债 ,9=权证,10=委托,11=组合
	 * */
	public short wType;
	/**
	 * 日期
	 * */
	public int nDate;
	/**
	 * 时间
	 * */
	public short sTime;
	/**
	 * 证券代码
	 * */
	public String pszCode;
	/**
	 * 名称
	 * */
	public String pszName;
	/**
	 * 昨日收盘
	 * */
	public ENOFloat nZrsp;
	/**
	 * 昨开盘
	 * */
	public ENOFloat nZhsj;
	/**
	 * 今日开盘
	 * */
	public ENOFloat nJrkp;
	/**
	 * 最高成交
	 * */
	public ENOFloat nZgcj;
	/**
	 * 最低成交
	 * */
	public ENOFloat nZdcj;
	/**
	 * 最近成交
	 * */
	public ENOFloat nZjcj;
	/**
	 * 成交总数
	 * */
	public ENOFloat nCjss;
	/**
	 * 成交金额
	 * */
	public ENOFloat nCjje;
	/**
	 * 最大成交量
	 * */
	public ENOFloat nMaxVol;
	public int nMaxAVol;
	/*
	 * 分笔数目
	 * */
	public short wCount;
	/**
	 * 分笔数据
	 * */
	public FSData[] pData;
	@Override
	public int getSize() {
		return wCount;
	}
	/**
	 * Only column 4 (nAVol) is an int column; any other column, or an out-of-range row, gives 0.
	 */
	@Override
	public int getInt(int nPos, int nRowIndex) {
		int nRtn = 0;
		if ( nPos == 4 ) {
			if ( nRowIndex >= 0 && nRowIndex < wCount )
				nRtn = pData[nRowIndex].nAVol;
		}
		return nRtn;
	}
	/**
	 * Columns 0 to 3 map to nZjcj, nCjss, nCjje and nCjjj. Other columns or out-of-range rows give
	 * a new ENOFloat, never null.
	 */
	@Override
	public ENOFloat getFloat(int nPos, int nRowIndex) {
		ENOFloat rtn = null;
		if ( nRowIndex >= 0 && nRowIndex < wCount ) {	
			switch ( nPos ) {
			case 0:
				rtn = pData[nRowIndex].nZjcj;
				break;
			case 1:
				rtn = pData[nRowIndex].nCjss;
				break;
			case 2:
				rtn = pData[nRowIndex].nCjje;
				break;
			case 3:
				rtn = pData[nRowIndex].nCjjj;
				break;
			}
		}
		if ( rtn == null )
			rtn = new ENOFloat();
		return rtn;
	}
	
	public void parserData(byte[] data, int pos) {
		// Fixed layout: 2-byte shorts, 4-byte ints, code and name in fixed-width slots of
		// MAX_CODE_LENGTH and MAX_NAME_LENGTH bytes.
		wMarketID = ENOUtils.bytes2Short(data, pos);
		pos += 2;
		wType = ENOUtils.bytes2Short(data, pos);
		pos += 2;
		nDate = ENOUtils.bytes2Integer(data, pos);
		pos += 4;
		sTime = ENOUtils.bytes2Short(data, pos);
		pos += 2;
		pszCode = ENOUtils.bytes2Unistr(data, pos, QuoteConstant.MAX_CODE_LENGTH);
		pos += QuoteConstant.MAX_CODE_LENGTH;
		pszName = ENOUtils.bytes2Unistr(data, pos, QuoteConstant.MAX_NAME_LENGTH);
		pos += QuoteConstant.MAX_NAME_LENGTH;
		nZrsp = new ENOFloat(ENOUtils.bytes2Integer(data, pos));
		pos += 4;
		nZhsj = new ENOFloat(ENOUtils.bytes2Integer(data, pos));
		pos += 4;
		nJrkp = new ENOFloat(ENOUtils.bytes2Integer(data, pos));
		pos += 4;
		nZgcj = new ENOFloat(ENOUtils.bytes2Integer(data, pos));
		pos += 4;
		nZdcj = new ENOFloat(ENOUtils.bytes2Integer(data, pos));
		pos += 4;
		nZjcj = new ENOFloat(ENOUtils.bytes2Integer(data, pos));
		pos += 4;
		nCjss = new ENOFloat(ENOUtils.bytes2Integer(data, pos));
		pos += 4;
		nCjje = new ENOFloat(ENOUtils.bytes2Integer(data, pos));
		pos += 4;
		nMaxVol = new ENOFloat(ENOUtils.bytes2Integer(data, pos));
		pos += 4;
		nMaxAVol = ENOUtils.bytes2Integer(data, pos);
		pos += 4;
		// Record count as sent. It is rewritten below to the records actually present plus the
		// filler rows.
		wCount = ENOUtils.bytes2Short(data, pos);
		pos += 2;
		if ( wCount > 0 ) {
			int nCount = wCount;
			// Number of whole records left in the buffer. It is negative when pos is already past
			// the end, hence the clamp to 0.
			int nAvail = (data.length - pos) / QuoteConstant.FS_DATA_LEN;
			if ( nAvail < 0 )
				nAvail = 0;
			if ( nCount > nAvail )
				nCount = nAvail;
			// 起始时间晚于9:30时，前面的数据用今日开盘价补齐
			int nFills = 0;
			if ( sTime > 930 ) {
				// Two minutes per filler row: sTime 1000 gives (600 - 570) / 2 = 15 rows, and
				// sTime 1330 gives (720 - 570) / 2 = 75 rows.
				nFills = (Time4Min(sTime) - Time4Min(930)) / 2;
				if ( nFills < 0 )
					nFills = 0;
				// Keeps nCount + nFills within Short.MAX_VALUE so the cast to short below cannot
				// wrap negative.
				if ( nFills > Short.MAX_VALUE - nCount )
					nFills = Short.MAX_VALUE - nCount;
			}
			wCount = (short)(nCount + nFills);
			pData = new FSData[wCount];
			int i =0;
			// Filler rows share the single nJrkp object for price and average, and get fresh
			// ENOFloat objects for amount and volume.
			for (i = 0; i < nFills; i++) {
				pData[i] = new FSData();
				pData[i].nZjcj = nJrkp;
				pData[i].nCjjj = nJrkp;
				pData[i].nCjje = new ENOFloat();
				pData[i].nCjss = new ENOFloat();
			}
			// Parsed records follow the filler rows from index nFills, and each one advances pos
			// by FS_DATA_LEN.
			for ( ; i < wCount; i++){
				pData[i] = new FSData();
				pData[i].parserData(data, pos);
				pos += QuoteConstant.FS_DATA_LEN;
			}
		}
	}
	
	/**
	 * 将时间转化为分钟
	 * */
	public int Time4Min(int nTime) {
		// Turns HHMM into minutes and removes 90 minutes from 1300 onward: 1000 gives 600, and
		// 1330 gives 810 - 90 = 720.
		int nRtn = (nTime / 100)*60 + (nTime % 100);
		if ( nTime >= 1300 ) {
			nRtn -= 90;
		}
		return nRtn;
	}
	
	
	/**
	 * Debug entry point: reads up to 4992 bytes from a local file, parses from offset 85 and
	 * prints the header and each row.
	 */
	public static void main(String [] args)
	{
			byte[] buf;
	
			try {
				buf= new byte[4992];
				FileInputStream fis = new FileInputStream("c:\\214.png");
				fis.read(buf);
				fis.close();
				FSDatas fsdatas = new FSDatas();
				fsdatas.parserData(buf, 85);
				System.out.println(fsdatas.pszName);
				System.out.println(fsdatas.nMaxVol);
				System.out.println(fsdatas.nMaxAVol);
				for (int i = 0; i < fsdatas.wCount; i++)
				{
					System.out.print(fsdatas.pData[i].nCjje.toMoney()+";");
					System.out.println(fsdatas.pData[i].nCjss);
					System.out.println(fsdatas.pData[i].nCjjj);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
}
