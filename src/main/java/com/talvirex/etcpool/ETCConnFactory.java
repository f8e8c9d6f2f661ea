/*
 * Makes and closes ETCConn objects for the generic pool. init is not part of PoolObjectFactory, so
 * CommonPool never calls it and someone else must.
 */
package com.talvirex.etcpool;

import com.talvirex.ENOInterface.ETCConn;
import com.talvirex.genericpool.PoolObjectFactory;

public class ETCConnFactory implements PoolObjectFactory
{
	public void init()
	{
		ETCConn.systemInit();
	}
	
	public Object makeObject() throws Exception 
	{
		return new ETCConn();
	}
	
	public void destroyObject(Object obj) throws Exception
	{
		ETCConn etcconn = (ETCConn) obj;
		etcconn.close();
	}

}
