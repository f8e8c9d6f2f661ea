/*
 * Keeps one process-wide pool: getInstance reads the volatile field without locking and enters the
 * synchronized createInstance only while it is null, where a second check stops two racing callers
 * from building two pools, and the pool is published only after its config and factory are set.
 */
package com.talvirex.etcpool;

import com.talvirex.genericpool.CommonPool;

/**
 * ETC连接池
 */
public class ETCConnPool extends CommonPool
{
    private static volatile ETCConnPool _instance;

    /**
     * 获取Pool对象
     * @return	Pool对象
     */
    public static ETCConnPool getInstance()
    {
        if (_instance == null)
        {
            createInstance();
        }
        return _instance;
    }

    /**
     * 创建Pool对象，工厂只初始化一次
     */
    private synchronized static void createInstance()
    {
        if (_instance == null)
        {
            ETCConnFactory tf = new ETCConnFactory();
            tf.init();

            ETCConnPool poolRtn = new ETCConnPool();
            poolRtn.setConfig("ETCPoolProp");	//连接池配置文件名称
            poolRtn.setFactory(tf);
            _instance = poolRtn;
        }
    }
}
