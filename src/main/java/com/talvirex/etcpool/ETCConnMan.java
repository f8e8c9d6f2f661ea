/*
 * Borrows ETCConn objects from the ETCConnPool singleton and returns them to it. Any pool
 * exception is printed rather than thrown, so a failed borrow reaches the caller as null.
 */
package com.talvirex.etcpool;

import com.talvirex.ENOInterface.ETCConn;

public class ETCConnMan
{
	public static ETCConn getETCConn()
	{
		ETCConnPool pPool = ETCConnPool.getInstance();
		Object etcconn = null;
		try {
			etcconn = pPool.borrowObject();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return (ETCConn)etcconn;
	}
	public static void closeETCConn(ETCConn etcconn)
	{
		ETCConnPool pPool = ETCConnPool.getInstance();
		try{
			pPool.returnObject(etcconn);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
