/*
 * Sends a request to a remote service over a pooled connection and returns the raw reply bytes, or
 * result sets parsed from them. Each getData overload borrows a connection from ETCConnMan, fills
 * an EProxyPair with the Unicode flag, session ID, function numbers and request, runs it, hands
 * the connection back and casts the pair's response to bytes. getRS and getMRS parse those bytes
 * into TCRS objects. When no connection is available, getData writes an error into the caller's
 * ENOMsg and returns null, and the wrappers pass that null on.
 */
package com.talvirex.etcpool;

import com.talvirex.ENOInterface.ENOMsg;
import com.talvirex.ENOInterface.EProxyPair;
import com.talvirex.ENOInterface.ETCConn;
import com.talvirex.utils.TCRS;

public class ENOProxy
{
	public static void main(String[] args) {
		ENOMsg msg = new ENOMsg();
		
		// Uses the five-argument getMRS, so the session ID is empty and Unicode is on; a null
		// result means msg holds the reason.
		TCRS[] tcrs = getMRS(215,100,5,null, msg);
		if (tcrs == null) {
			System.out.println(msg.getMessage());
			System.exit(0);
		}
        // The IsEof results are ignored; the reads that follow take columns 0 to 4 of the first
        // set, with column 3 read as an int.
        tcrs[0].IsEof();
        System.out.println(tcrs[0].getString(0));
        System.out.println(tcrs[0].getString(1));
        System.out.println(tcrs[0].getString(2));
        System.out.println(tcrs[0].getInt(3));
        System.out.println(tcrs[0].getString(4));
        
        tcrs[1].IsEof();
        System.out.println(tcrs[1].getStrRes());
        
        System.exit(0);
	}
	
	public static byte[] getData(int nServiceID, int nMFunc, int nSFunc, byte[] byte_req, String sessionID, boolean isUnicode, ENOMsg msg )
	{
		
		ETCConn conn = ETCConnMan.getETCConn();
		if(conn != null )	{
			EProxyPair epp = new EProxyPair();
			epp.setIsUnicode(isUnicode);
			epp.setSessionID(sessionID);
			epp.setAppFuncNo(nMFunc,nSFunc);
			epp.setRequest(byte_req);
			// Any error from execute is reported through msg; the response is still read from epp
			// after the connection goes back to the pool.
			conn.execute(18 ,nServiceID, epp, msg);
			ETCConnMan.closeETCConn(conn);
			return (byte[])epp.getResponse();
		}
		// Reached when the pool yielded no connection, including when borrowing threw, since
		// ETCConnMan turns that into null.
		msg.setErrorMsg("连接服务器失败!");
		return null;
	}	
		
	public static byte[] getData(int nServiceID, int nMFunc, int nSFunc, String strRequest, String sessionID, boolean isUnicode, ENOMsg msg )
	{
		
		ETCConn conn = ETCConnMan.getETCConn();
		if(conn != null )	{
			EProxyPair epp = new EProxyPair();
			epp.setIsUnicode(isUnicode);
			epp.setSessionID(sessionID);
			epp.setAppFuncNo(nMFunc,nSFunc);
			epp.setRequest(strRequest);
			conn.execute(18 ,nServiceID, epp, msg);
			ETCConnMan.closeETCConn(conn);
			return (byte[])epp.getResponse();
		}
		msg.setErrorMsg("连接服务器失败!");
		return null;
	}	
	
	public static TCRS getRS(int nServiceID, int nMFunc, int nSFunc, String strRequest, String sessionID, boolean isUnicode, ENOMsg msg )
	{
		TCRS rs = null;
		byte [] byRtn = getData(nServiceID, nMFunc, nSFunc, strRequest, sessionID, isUnicode, msg);
		if(byRtn != null) {
			rs = new TCRS(byRtn);
		}
		return rs;
	}
	
	public static TCRS[] getMRS(int nServiceID, int nMFunc, int nSFunc, String strRequest, String sessionID, boolean isUnicode, ENOMsg msg )
	{
		byte [] byRtn = getData(nServiceID, nMFunc, nSFunc, strRequest, sessionID, isUnicode, msg);
		if(byRtn != null) {
			// Parsing starts at offset 0 and splits one reply into several result sets.
			return TCRS.buildMRS(byRtn, 0);
		}
	
		return null;
	}
        public static TCRS[] getMRS(int nServiceID, int nMFunc, int nSFunc, String strRequest, ENOMsg msg )
        {
                // Fixes the session ID to the empty string and turns Unicode on.
                byte [] byRtn = getData(nServiceID, nMFunc, nSFunc, strRequest, "",true, msg);
                if(byRtn != null) {
                        return TCRS.buildMRS(byRtn, 0);
                }

                return null;
        }

}
