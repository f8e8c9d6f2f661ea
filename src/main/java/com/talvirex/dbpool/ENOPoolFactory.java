/*
 * Static helpers that borrow a CDatabase from the ENODBPool named by a property file and give it
 * back to that pool. closeDatabase must get the same name that getDatabase was given, because each
 * name has its own pool. getDatabase returns null when borrowing throws, and both methods print
 * exceptions instead of throwing them.
 */
package com.talvirex.dbpool;

import com.talvirex.enodb.CDatabase;

/**
 * 连接池工厂
 */
public class ENOPoolFactory
{

    /**
     * 从连接池中获取一个数据库连接
     *
     * @param strPropFile 数据库连接定义文件（无扩展名）
     * @return 数据库连接
     */
    public static CDatabase getDatabase(String strPropFile)
    {
        /* 获取连接池对象 */
        ENODBPool pPool = ENODBPool.getInstance(strPropFile);
        Object rtn = null;

        try
        {
            /* 获取数据库连接 */
            rtn = pPool.borrowObject();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return (CDatabase)rtn;
    }

    /**
     * 关闭数据库连接 （实际是将数据库连接返回到连接池）
     *
     * @param strPropFile 数据库连接定义文件（无扩展名）
     * @param db 数据库连接
     */
    public static void closeDatabase(String strPropFile, CDatabase db)
    {
        ENODBPool pPool = ENODBPool.getInstance(strPropFile);

        try
        {
            pPool.returnObject(db);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
