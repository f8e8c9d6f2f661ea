/*
 * Holds the fixed field widths, function numbers, K-line period codes and record lengths shared by
 * the request builder and the response parsers.
 */
package com.talvirex.quote;

public class QuoteConstant
{
    
	/**
	 * Byte widths of the fixed code and name fields; every parser advances by these counts
	 * whatever text is decoded.
	 */
	public final static int MAX_CODE_LENGTH = 9;
	public final static int MAX_NAME_LENGTH = 26;
	public final static int MAX_TECHNAME_LEN = 32;

	/**
	 * Function numbers compared with m_nSFuncNo in QuoteReqResPair.parseRequestData to choose the
	 * response parser.
	 */
	public final static int HQFUNC_FS = 1;
	public final static int HQFUNC_KX = 2;
	public final static int HQFUNC_PX = 3;
	public final static int HQFUNC_ZX = 4;
	public final static int HQFUNC_FB = 5;
	public final static int HQFUNC_GETSTK = 6;
	public final static int HQFUNC_KXTECH = 7;
	public final static int HQFUNC_PXMODES = 8;
	public final static int HQFUNC_TECHS = 9;

	public final static int KX_1MIN = 0x0100;
	public final static int KX_5MIN = 0x0101;
	public final static int KX_15MIN = 0x0103;
	public final static int KX_30MIN = 0x0106;
	public final static int KX_60MIN = 0x010c;

	public final static int KX_DAY = 0x0201;
	public final static int KX_WEEK = 0x0301;
	public final static int KX_MONTH = 0x0401;
	/**
	 * In the 0x04xx group the low byte matches the month count in the name: 0x03, 0x06, and 0x0c =
	 * 12.
	 */
	public final static int KX_03MNT = 0x0403;
	public final static int KX_06MNT = 0x0406;
	public final static int KX_12MNT = 0x040c;

	public final static int FB_REQ_LEN	= 14;

	public final static int FS_REQ_LEN = 14;
	public final static int FS_DATA_LEN = 20;
	public final static int FB_DATA_LEN = 18;

	public final static int KX_REQ_LEN = 21;
	public final static int KX_DATA_LEN = 36;
	public final static int KX_TECH_LEN = 38;
	public final static int KX_TECHDATA_LEN =60;

	public final static int PX_REQ_LEN = 10;
	//每个股票对应的数据长度(通讯单位字节)。
	public final static int PX_DATA_LEN = 2+2+MAX_CODE_LENGTH+MAX_NAME_LENGTH+19*4;

	public final static int PX_MODE_LEN = 36;
	
	/**
	 * 2 + 2 + 9 + 26 + 37*4 = 187, exactly what ZXData.parserData reads and the stride ZXDatas
	 * uses.
	 */
	public final static int ZX_DATA_LEN = 2+2+MAX_CODE_LENGTH+MAX_NAME_LENGTH+37*4;

	public final static int STK_REQ_LEN = 15;
	public final static int HQ_INFO_LEN = 58;
	
}
