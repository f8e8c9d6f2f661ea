/*
 * Passes a caller-supplied request object through unchanged and keeps the raw decoded response
 * bytes, ignoring the error flag.
 */
package com.talvirex.ENOInterface;

public class EProxyPair extends ENOReqResPair
{
	private Object m_req;
	private Object m_res;

	public Object buildRequestData()
	{
		return m_req;
	}

	public void setRequest(Object req_data)
	{
		m_req = req_data;
	}

	public void parseRequestData(byte[] data, boolean fError)
	{
		m_res = data;
	}

	public Object getResponse()
	{
		return m_res;
	}
}
