package com.talvirex.enodb;

/**
 * JNDI连接没实现
 */
public class CDataSourceDB extends CJDBCDatabase
{
    /**
     * 连接
     *
     * @param strPropFile
     *
     * @return 连接是否成功
     */
    public boolean connect(String strPropFile)
    {
        return false;
    }

    /**
     * 关闭连接
     */
    public void close()
    {
    }

    /**
     * 是否连接成功
     */
    public boolean isConnected()
    {
        return false;
    }
}
