package com.talvirex.ENOInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Socket based request/response interface; subclasses supply the protocol.
 */
public class SockInterface extends StandInterface {
	/**
	 * Negative so they never collide with a byte count, which is zero or more.
	 */
	public static final int _RECV_ERROR = -1;
	public static final int _RECV_TIMEOUT = -2;

	protected byte[] m_pcReceive; //receive buffer
	protected int m_nRecvBufSize; //receive buffer size
	private static final int RECV_BUF_LEN = 2048 * 100; //default receive buffer size

	private Socket m_socket = null;
	private InputStream m_in = null;
	private OutputStream m_out = null;
	private byte[] m_pSend; //last sent request, resent after a reconnect

	private int m_nServIndex;

	public SockInterface() {
		m_nServIndex = 0;
		// 2048 * 100 = 204,800 bytes; readBody swaps in a larger array when header and body exceed
		// m_nRecvBufSize.
		m_pcReceive = new byte[RECV_BUF_LEN];
		m_nRecvBufSize = RECV_BUF_LEN;
	}

	/**
	 * Checks the socket state; closes it when it is no longer connected.
	 * @return true if connected
	 */
	public boolean isConnected() {
		boolean fRtn = false;
		// Only m_socket is cleared by close(), so after a close this returns false without
		// touching the socket again.
		if (m_socket != null) {
			if (m_socket.isConnected())
				fRtn = true;
			else
				close();
		}
		return fRtn;
	}

	/**
	 * Tries each configured server in turn, starting at the current one.
	 * @return true if a server was connected and logged on
	 */
	public boolean connect() {
		boolean fRtn = false;
		int nTryNum = 0;
		ServConfig[] servConf = getServConfig();
		if (servConf == null || servConf.length <= 0)
			return fRtn;
		// At most one attempt per server, starting at m_nServIndex and wrapping. With 3 servers
		// and index 2 the order is 2, 0, 1. On success the index stays on the working server, so
		// the next connect starts there.
		for (nTryNum = 0; nTryNum < servConf.length; nTryNum++) {
			if (logon(servConf[m_nServIndex])) {
				fRtn = true;
				break;
			}
			m_nServIndex++;
			if (m_nServIndex == servConf.length) {
				m_nServIndex = 0;
			}
		}
		return fRtn;
	}

	/**
	 * Closes the streams and the socket.
	 */
	public void close() {
		// Stream and socket failures are ignored so close() can be called on a half-open or
		// already closed connection.
		try {
			if (m_in != null)
				m_in.close();
			if (m_out != null)
				m_out.close();
		} catch (Exception e) {

		}
		try {
			if (m_socket != null)
				m_socket.close();
			m_socket = null;
		} catch (Exception e) {
		}
	}

	/**
	 * Connects to the given server and logs on.
	 * @return true on success
	 */
	private boolean logon(ServConfig conf) {
		boolean fRtn = false;
		if (connect(conf)) {
			if (logon(conf.strUser, conf.strPwd))
				fRtn = true;
			else
				close(); //logon failed, drop the connection
		}
		return fRtn;
	}

	/**
	 * Opens a socket to the given server.
	 * @return true on success
	 */
	public boolean connect(ServConfig conf) {
		boolean fRtn = false;
		try {
			m_socket = new Socket(conf.strIP, conf.nPort);
			m_in = m_socket.getInputStream();
			m_out = m_socket.getOutputStream();
			// A read blocking longer than 30000 ms (30 s) throws, and readHeader and readBody turn
			// that into _RECV_ERROR.
			m_socket.setSoTimeout(30000);
			fRtn = true;
		} catch (Exception e) {
		}
		return fRtn;
	}

	/**
	 * Logs on to the connected server.
	 * @param user user name
	 * @param pwd password
	 * @return true if logged on
	 */
	protected boolean logon(String user, String pwd) {
		// The default accepts every logon; subclasses override it to run their own exchange on the
		// new socket.
		return true;
	}

	/**
	 * Writes the buffer to the socket.
	 * @param pBuf data to send
	 * @return true on success
	 */
	public boolean send(byte[] pBuf) {
		boolean fRtn = false;
		try {
			// A null buffer or missing stream throws inside the try, so the result is false rather
			// than an exception.
			m_out.write(pBuf, 0, pBuf.length);
			m_out.flush();
			fRtn = true;
		} catch (Exception e) {
		}
		return fRtn;
	}

	/**
	 * Sends the buffer, reconnecting and retrying once on failure.
	 * @param pBuf data to send
	 * @return true on success
	 */
	public boolean ensureSend(byte[] pBuf) {
		// Kept before sending so ensureReadHeader can resend it after a reconnect.
		m_pSend = pBuf;
		if (!send(pBuf)) {
			// The connection is dropped first because connect(conf) overwrites the socket and
			// stream fields.
			close();
			if (!connect())
				return false;
			if (!send(pBuf)) {
				close();
				return false; //if send failed twice, failed.
			}
		}
		return true;
	}

	/**
	 * Reads the response header into the receive buffer.
	 * @return header size read, or _RECV_ERROR
	 */
	protected int readHeader() {
		int nHeadSize = getHeaderSize();
		// A header size of 0 or less is returned unchanged, and callers treat any result that is
		// not positive as a failed receive.
		if (nHeadSize > 0) {
			try {
				nHeadSize = readFully(m_in, m_pcReceive, 0, nHeadSize);
			} catch (Exception e) {
				nHeadSize = _RECV_ERROR;
			}
		}
		return nHeadSize;
	}

	/**
	 * Reads the header; on error reconnects, resends the last request and reads again.
	 */
	protected int ensureReadHeader() {
		int nRecvRes = readHeader();
		if (nRecvRes == _RECV_ERROR) {
			close();
			if (!connect())
				return _RECV_ERROR;
			// ensureSend may itself reconnect once more if this send fails.
			if (!ensureSend(m_pSend))
				return _RECV_ERROR;
			nRecvRes = readHeader();
		}
		return nRecvRes;
	}

	/**
	 * Reads exactly nSize bytes into buf at nOffset.
	 * @return bytes read, or _RECV_ERROR if the stream ended early
	 */
	protected int readFully(InputStream in, byte[] buf, int nOffset, int nSize)
		throws IOException {
		int nReadSize = 0, nRtn;
		while (nReadSize < nSize) {
			nRtn = in.read(buf, nOffset + nReadSize, nSize - nReadSize);
			// Short reads loop until nSize bytes arrive; end of stream (-1) aborts the whole read.
			// An nSize of 0 or less returns 0 without reading.
			if (nRtn < 1) {
				nReadSize = _RECV_ERROR;
				break;
			}
			nReadSize += nRtn;
		}
		return nReadSize;
	}

	/**
	 * Size of the response header.
	 */
	protected int getHeaderSize() {
		return 0;
	}

	/**
	 * Size of the response body, taken from the header.
	 */
	protected int getBodySize(byte[] data, int nHeadSize) {
		return 0;
	}

	/**
	 * Reads the response body after the header, growing the buffer if needed.
	 * @return total size read, or _RECV_ERROR
	 */
	protected int readBody(int nHeadSize, int nBodySize) {
		int nRtn = nHeadSize;
		byte[] byTemp = null;
		if (nBodySize > 0) {
			// The body is read at offset nHeadSize, so the header is copied into the new array. A
			// 300,000 byte body gives a 300,100 byte array.
			if (nHeadSize + nBodySize > m_nRecvBufSize) {
				byTemp = new byte[nBodySize + 100];
				System.arraycopy(m_pcReceive, 0, byTemp, 0, nHeadSize);
				m_pcReceive = byTemp;
				m_nRecvBufSize = nBodySize;
			}
			try {
				int nTemp = readFully(m_in, m_pcReceive, nHeadSize, nBodySize);
				// readFully only returns a positive count when the whole body arrived.
				if (nTemp > 0)
					nRtn += nTemp;
				else
					nRtn = _RECV_ERROR;
			} catch (Exception e) {
				e.printStackTrace();
				nRtn = _RECV_ERROR;
			}
		}
		return nRtn;
	}

	/**
	 * Whether the received packet answers the current request.
	 */
	protected boolean isRequestRes(byte[] pData, int nSize) {
		return true;
	}

	//server list to connect to
	public ServConfig[] getServConfig() {
		return null;
	}

	/**
	 * Parses the response into the request/response pair.
	 * @param buf receive buffer
	 * @param rrp request/response pair
	 * @param msg message
	 */
	boolean parseResponse(byte[] buf, ENOReqResPair rrp, ENOMsg msg) {
		return false;
	}

	/**
	 * Builds the request packet.
	 * @param nMFunc main function number
	 * @param nSFunc sub function number
	 * @param rrp request/response pair
	 * @return request data
	 */
	protected byte[] buildRequest(int nMFunc, int nSFunc, ENOReqResPair rrp) {
		return null;
	}

	/**
	 * Sends a logon request on the current connection and reads the response.
	 * @param nMFunc main function number
	 * @param nSFunc sub function number
	 * @param rrp request/response pair
	 * @return response
	 */
	public Object executeLogin(int nMFunc, int nSFunc, ENOReqResPair rrp,
	                           ENOMsg msg) {
		//build send info.
		byte[] pSend = buildRequest(nMFunc, nSFunc, rrp);
		Object res = null;
		// Unlike execute, this neither reconnects nor resends on failure.
		if (pSend != null) {
			boolean fSend = send(pSend);
			if (fSend) {
				int nRecvRes = readHeader();
				if (nRecvRes > 0) {
					nRecvRes =
						readBody(nRecvRes, getBodySize(m_pcReceive, nRecvRes));
				}
				if (nRecvRes > 0) { //recv ok
					if (parseResponse(m_pcReceive, rrp, msg))
						res = rrp.getResponse();
				} else {
					// Any failed receive drops the connection, so the next execute reconnects.
					close();
					if (nRecvRes == _RECV_TIMEOUT)
						msg.setErrorMsg("\u63a5\u6536\u8d85\u65f6");
					else
						msg.setErrorMsg("\u63a5\u6536\u6545\u969c");
				}
				} else { //send error
					msg.setErrorMsg("\u7f51\u7edc\u6545\u969c");
				}
			} else { //pSend == null
				msg.setErrorMsg("\u8bf7\u6c42\u683c\u5f0f\u4e0d\u6b63\u786e!");
			}
			return res;
		}
	@Override
	public Object execute(int nMFunc, int nSFunc, ENOReqResPair rrp,
	                      ENOMsg msg) {
		// connect() runs only when there is no live socket.
		if (!isConnected() && !connect()) {
			msg.setErrorMsg("\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25!");
			return null;
		}
		//build send info.
		byte[] pSend = buildRequest(nMFunc, nSFunc, rrp);
		Object res = null;
		if (pSend != null) {
			boolean fSend = ensureSend(pSend);
			if (fSend) {
				int nRecvRes = ensureReadHeader();
				if (nRecvRes > 0) {
					nRecvRes =
						readBody(nRecvRes, getBodySize(m_pcReceive, nRecvRes));
				}
				// Packets that do not answer the current request are read and dropped until a
				// match arrives or a read fails. These reads do not reconnect.
				while (nRecvRes > 0 && !isRequestRes(m_pcReceive, nRecvRes)) {
					nRecvRes = readHeader();
					if (nRecvRes > 0) {
						nRecvRes =
							readBody(nRecvRes, getBodySize(m_pcReceive, nRecvRes));
					}
				}
				if (nRecvRes > 0) { //recv ok
					if (parseResponse(m_pcReceive, rrp, msg))
						res = rrp.getResponse();
				} else {
					close();
					if (nRecvRes == _RECV_TIMEOUT)
						msg.setErrorMsg("\u63a5\u6536\u8d85\u65f6");
					else
						msg.setErrorMsg("\u63a5\u6536\u6545\u969c");
				}
				} else { //send error
					msg.setErrorMsg("\u7f51\u7edc\u6545\u969c");
				}
			} else { //pSend == null
				msg.setErrorMsg("\u8bf7\u6c42\u683c\u5f0f\u4e0d\u6b63\u786e!");
			}
			return res;
		}
	}
