/*
 * Keeps one pool per database property file name in a static Hashtable, which is created on the
 * first request. getInstance looks the name up and, on a miss, calls createInstance.
 * createInstance checks again under the class lock, so concurrent first calls for one name share a
 * single pool. Each new pool gets the pool settings name DBPoolProp and an ENODBFactory that opens
 * connections from the requested property file.
 */
package com.talvirex.dbpool;

import com.talvirex.genericpool.CommonPool;

import java.util.Hashtable;

public class ENODBPool extends CommonPool
{
    /**
     * Maps a property file name to its ENODBPool; the shown code only adds entries and never
     * removes them.
     */
    private static Hashtable _instances;

    
    /**
     * 获取Pool对象
     * @param poolname	数据库连接配置文件名称
     * @return	Pool对象
     */
    public static ENODBPool getInstance(String poolname)
    {
    
        ENODBPool poolRtn	= null;
        
        if (_instances == null)
        {
            createInstances();
        }
        
        poolRtn	=(ENODBPool) _instances.get(poolname);                       
        if (poolRtn == null)
        {
        	poolRtn	= createInstance(poolname);
        }           
        
        return poolRtn;
    }

    /**
     * 创建Pool对象表
     */
    private synchronized static void createInstances()
    {               
       if (_instances == null)
       {
           _instances   = new Hashtable();               
       }
    }

    /**
     * 创建并登记指定名称的Pool对象（已存在则直接返回）
     */
    private synchronized static ENODBPool createInstance(String poolname)
    {
    	ENODBPool poolRtn	= null;
        
        poolRtn	=(ENODBPool) _instances.get(poolname);                       
        if (poolRtn == null)
        {
            ENODBFactory tf = new ENODBFactory();
            tf.setPropFile(poolname);
            
        	poolRtn	= new ENODBPool();
        	poolRtn.setConfig("DBPoolProp");	//连接池配置文件名称
            poolRtn.setFactory(tf);
            _instances.put(poolname, poolRtn);
        }
		return poolRtn;        
        
    }   
    
    
}
