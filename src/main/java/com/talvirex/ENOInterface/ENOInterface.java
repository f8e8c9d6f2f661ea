package com.talvirex.ENOInterface;

import com.talvirex.protocol.ENOCoder;
import com.talvirex.utils.ENOUtils;

/**
 * The header is 37 bytes long. Every ENOInterface instance owns one coder, so each request
 * overwrites its session and encoding settings.
 */
public class ENOInterface extends SockInterface {
	private int HeaderSize = 37;

	private ENOCoder m_coder = new ENOCoder((byte) 0x04, (short) 0x3000, null);
	
	/**
	 * Login Function
	 * @param user username
	 * @param pwd password
	 * @return if successful, return true, or return false
	 */
	protected boolean logon(String user, String pwd) {
		ETCLogon propLogon = new ETCLogon();

		propLogon.m_pwd = pwd;
		propLogon.m_user = user;

		ENOMsg msg = new ENOMsg();
		executeLogin(1, 0, propLogon, msg);
		if (!msg.getResult())
			System.out.println(msg.getMessage());
		return msg.getResult();
	}
	
	/**
	 * Accepts a packet that the coder validates if its package ID is 0 or matches the last ID
	 * sent.
	 */
	protected boolean isRequestRes(byte[] pData, int nSize) {
		boolean fRtn = false;

		byte[] pRtn = m_coder.checkReceived(pData, nSize);
		if (pRtn != null) {
			// package ID of the received data sits at offset 13
			int nRecvID = ENOUtils.bytes2Integer(pData, 13);
			if (nRecvID == 0 || nRecvID == m_coder.getSendPackageID())
				fRtn = true;
		}

		return fRtn;
	}
	
	protected int getHeaderSize(){
		return this.HeaderSize;
	}
	
	protected int getBodySize(byte [] data, int nHeadSize){
		// body size is stored in the header at offset 17
		return ENOUtils.bytes2Integer(data, 17);
	}

	boolean parseResponse(byte[] buf, ENOReqResPair rrp, ENOMsg msg) {
		boolean fRtn = false;

		try {
			byte[] bufRtn = m_coder.Decode(buf, 5);
			// A return type above zero marks a server error, and the decoded body holds the error
			// text.
			if (m_coder.getReturnType() > 0) {
				if (bufRtn != null)
					msg.setErrorMsg(ENOUtils.bytesToStr(bufRtn));
				else
					msg.setErrorMsg("数据不足"); // error message
			} else
			// Check if the requestPair wants to just return message
			if (rrp.IsMsgRtn()) {
				msg.setRightMsg(ENOUtils.bytesToStr(bufRtn));
			} 
			else {
				fRtn = rrp.isRightData(bufRtn, msg);
				if (fRtn) rrp.parseRequestData(bufRtn, true);
			}
		} catch (Exception e) {
			msg.setErrorMsg(e.getMessage());
		}

		return fRtn;
	}

	protected byte[] buildRequest(int nMFunc, int nSFunc, ENOReqResPair rrp)
	{
		byte[] pSend = null;

		try
		{
			// These settings must be applied before Encode, because the coder keeps them from the
			// previous request.
			m_coder.setSessionID(rrp.getSessionID());
			m_coder.setIsUnicode(rrp.getIsUnicode());
			pSend = m_coder.Encode((short) nMFunc, (short) nSFunc, (short) rrp.getMFuncNo(), (short) rrp.getSFuncNo(),
					rrp);
		} catch (Exception e)
		{
		}

		// This is null if encoding threw, so callers must check it.
		return pSend;
	}

}
