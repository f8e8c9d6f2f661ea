/*
 * Wraps a URL request as a request/response pair. buildRequestData packs the function numbers and
 * the URL into a byte packet. parseRequestData keeps the first recordset decoded from the reply,
 * and getResponse returns that recordset.
 */
package com.talvirex.InfoAgent;

import com.talvirex.ENOInterface.ENOReqResPair;
import com.talvirex.tcrs.ENORecordset;
import com.talvirex.utils.ENOUtils;

/**
 *
 * 类说明：提供给外部用户的调用类.
 */
public class ETCRSPair extends ENOReqResPair {
	public String m_strReqURL;
	public int m_nIAMFunc;
	public int m_nIASFunc;
	public ENORecordset m_res;

	public ETCRSPair() {
		m_fMsgRes = false;
	}

	/**
	 * build request data:
	 * main function, sub function, 0, url length (4 bytes each),
	 * then the url bytes and a terminating 0.
	 */
	@Override
	public Object buildRequestData() {
		int nLen = 0;
		byte[] bs = null;
		if (m_strReqURL != null) {
			bs = m_strReqURL.getBytes();
			nLen = bs.length;
		}
		// Four 4-byte ints, then the URL bytes, then a terminating zero: a 3-byte URL gives 16 + 3
		// + 1 = 20 bytes, with the URL at 16..18 and 0 at 19, and a null URL gives 17 bytes with
		// length 0.
		int nReqSize = 4 * 4 + nLen + 1;
		byte[] rtn = new byte[nReqSize];
		ENOUtils.integer2Bytes(rtn, 0, m_nIAMFunc);
		ENOUtils.integer2Bytes(rtn, 4, m_nIASFunc);
		ENOUtils.integer2Bytes(rtn, 8, 0);
		ENOUtils.integer2Bytes(rtn, 12, nLen);
		if (bs != null)
			System.arraycopy(bs, 0, rtn, 16, bs.length);
		rtn[nReqSize - 1] = 0;
		return rtn;
	}

	@Override
	public void parseRequestData(byte[] data, boolean bError) {
		m_res = ENORecordset.constructMR(data, 0)[0];
	}

	@Override
	public Object getResponse() {
		return m_res;
	}
}
