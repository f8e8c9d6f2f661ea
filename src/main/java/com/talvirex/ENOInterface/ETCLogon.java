package com.talvirex.ENOInterface;

public class ETCLogon extends ENOReqResPair
{
	public String m_user;
	public String m_pwd;

	public ETCLogon()
	{
		m_fMsgRes = true;
	}

	public Object buildRequestData()
	{
		// 48-byte block: user name at offset 0, password at offset 32
		byte[] rtn = new byte[48];

		// Uses the platform default charset. The user name must fit in 32 bytes and the password
		// in 16, or arraycopy throws.
		byte[] user = m_user.getBytes();
		byte[] pwd = m_pwd.getBytes();

		System.arraycopy(user, 0, rtn, 0, user.length);
		System.arraycopy(pwd, 0, rtn, 32, pwd.length);

		return rtn;
	}

}
