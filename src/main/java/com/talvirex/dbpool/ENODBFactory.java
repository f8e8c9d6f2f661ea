/*
 * Creates and destroys pooled database objects: makeObject gets one from DBFactory using the
 * property file name given to setPropFile, and destroyObject casts it to CDatabase and closes it.
 */
package com.talvirex.dbpool;

import com.talvirex.enodb.CDatabase;
import com.talvirex.enodb.DBFactory;
import com.talvirex.genericpool.PoolObjectFactory;

/**
 * ENODB Object Factory
 */
public class ENODBFactory implements PoolObjectFactory
{
	private String m_strPropFile;
	
	public Object makeObject()throws Exception
	{
		return DBFactory.getDB(m_strPropFile);
	}

	public void destroyObject( Object obj ) throws Exception
	{
		CDatabase db = (CDatabase)obj;
		db.close();
	}

	public void setPropFile(String fileName)
	{
		m_strPropFile=fileName;
	}
}
