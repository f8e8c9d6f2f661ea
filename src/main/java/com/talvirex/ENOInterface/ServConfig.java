package com.talvirex.ENOInterface;

/**
 * Connection settings for one server; user and password default to null.
 */
public class ServConfig
{
		public String strIP = "localhost";
		public int nPort = 9000;
		public String strUser;
		public String strPwd;
		public boolean fReady = true;
}
