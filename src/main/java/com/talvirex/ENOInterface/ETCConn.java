/*
 * Loads server connection settings from the ETCProp resource bundle into a static array shared by
 * all instances; getServConfig returns null until systemInit has run.
 */
package com.talvirex.ENOInterface;

import com.talvirex.utils.ResUtils;

import java.util.ResourceBundle;

public class ETCConn extends ENOInterface
{
	private static ServConfig m_conf[];

	public ServConfig[] getServConfig()
	{
		return m_conf;
	}
	
	public static void systemInit()
	{
		try
		{
			ResourceBundle rb = ResourceBundle.getBundle("ETCProp");

			int nNum = ResUtils.getInt(rb, "ServerNum");
			m_conf = new ServConfig[nNum];

			for (int nIndex = 0; nIndex < nNum; nIndex++)
			{
				m_conf[nIndex] = new ServConfig();
				// Keys are numbered from 1, so index 0 reads ServerIP1, ServerPORT1, ServerUser1
				// and ServerPwd1.
				m_conf[nIndex].strIP = ResUtils.getString(rb, "ServerIP" + (nIndex + 1));
				m_conf[nIndex].nPort = ResUtils.getInt(rb, "ServerPORT" + (nIndex + 1));
				m_conf[nIndex].strUser = ResUtils.getString(rb, "ServerUser" + (nIndex + 1));
				m_conf[nIndex].strPwd = ResUtils.getString(rb, "ServerPwd" + (nIndex + 1));
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
