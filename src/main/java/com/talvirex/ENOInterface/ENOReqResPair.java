/*
 * Base request/response pair whose defaults send no body, accept any response and ignore parsed
 * data, for subclasses to override. ENOInterface reads the function numbers, session and Unicode
 * flag when encoding, and IsMsgRtn decides whether a reply becomes message text or goes through
 * isRightData and then parseRequestData.
 */
package com.talvirex.ENOInterface;

import com.talvirex.protocol.ENOBodyBuilder;
import com.talvirex.protocol.ENOBodyParser;

public class ENOReqResPair implements ENOBodyBuilder, ENOBodyParser {
	protected int m_nMFuncNo = 0;
	protected int m_nSFuncNo = 0;
	private String m_strSession;
	private boolean m_fIsUnicode = true;

	protected boolean m_fMsgRes = false;

	public ENOReqResPair() {
		// Session starts as an empty string rather than null.
		m_strSession = "";
	}

	public Object buildRequestData() {
		return null;
	}

	public boolean IsMsgRtn() {
		return m_fMsgRes;
	}

	public void parseRequestData(byte[] data, boolean bError) {
	};

	public boolean isRightData(byte[] data, ENOMsg msg) {
		return true;
	}

	/**
	 * 
	 * @return: can be byte[] or value object
	 */
	public Object getResponse() {
		return null;
	}

	public void setAppFuncNo(int nMFuncNo, int nSFuncNo) {
		m_nMFuncNo = nMFuncNo;
		m_nSFuncNo = nSFuncNo;
	}

	public int getMFuncNo() {
		return m_nMFuncNo;
	}

	public int getSFuncNo() {
		return m_nSFuncNo;
	}

	public boolean getIsUnicode() {
		return m_fIsUnicode;
	}

	public void setIsUnicode(boolean isUnicode) {
		m_fIsUnicode = isUnicode;
	}

	public String getSessionID() {
		return m_strSession;
	}

	public void setSessionID(String session) {
		m_strSession = session;
	}
}
