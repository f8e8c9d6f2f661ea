package com.talvirex.enodb;

import java.util.ResourceBundle;
import java.util.Vector;

/**
 * 数据库连接基类 public :
 * 
 *         1.构造函数（配置文件方式连接） 2.连接数据库(含断开) 3.执行sql 4.获取记录集合
 */

public class CDatabase {

    /**
     * 构造函数
     */
    public CDatabase() {
    }

    /**
     * 构造函数 （从属性文件构造）
     * 
     * @param strPropFile
     *            属性文件名称，不包含扩展名
     */
    public CDatabase(String strPropFile) {
        connect(strPropFile);
    }

    /**
     * 连接数据库
     * 
     * @param strPropFile
     *            属性文件名称，不包含扩展名
     * @return 连接是否成功
     */
    public boolean connect(String strPropFile) {
        return false;
    }

    /**
     * 关闭数据库连接
     */
    public void close() {
    }

    /**
     * 是否连接成功
     * 
     * @return 是否连接成功
     */
    public boolean isConnected() {
        return false;
    }

    /**
     * RecordSet transmit
     * 
     * @return 获取结果集
     */
    public Vector<?> getResults(int beginPos, int endPos) {
        return null;
    }

    /**
     * RecordSet transmit
     * 
     * @return 获取结果集
     */
    public CRecordset getResultSet() {
        return null;
    }

    // base functions

    /**
     * 从属性文件中取整型值
     * 
     * @param rb
     *            属性文件
     * @param strKey
     *            KEY
     * @param nDefValue
     *            默认值
     * @return 取值
     */
    public int getInt(ResourceBundle rb, String strKey, int nDefValue) {
        int nRtn = nDefValue;
        try {
            String strValue = rb.getString(strKey); // get properties
            nRtn = Integer.parseInt(strValue);
        } catch (Exception e) {
        }
        return nRtn;
    }

    /**
     * 从属性文件中取BOOL值
     * 
     * @param rb
     *            属性文件
     * @param strKey
     *            KEY
     * @param fDefValue
     *            默认值
     * @return 取值
     */
    public boolean getBoolean(ResourceBundle rb, String strKey,
            boolean fDefValue) {
        boolean fRtn = fDefValue;
        try {
            String strValue = rb.getString(strKey); // get properties
            if (strValue != null && strValue.toLowerCase().equals("true")) {
                fRtn = true;
            }
        } catch (Exception e) {
        }
        return fRtn;
    }

    /**
     * 是否调试状态
     * 
     * @return 是否调试状态
     */
    // Debug
    public boolean IfDebug() {
        return m_fDebug;
    }

    /**
     * 是否调试状态
     * 
     * @param fDebug
     *            是否调试状态
     */
    public void SetDebug(boolean fDebug) {
        m_fDebug = fDebug;
    }

    /**
     * 获取连接类型
     * 
     * @return 连接类型
     */
    public int getConnType() {
        return this.m_nConnType;
    }

    // attr
    protected boolean m_fDebug;
    protected int m_nConnType;

    protected String m_pszServer;
    protected String m_pszUID;
    protected String m_pszPWD;

    /**
     * 是否有结果集
     * 
     * @return 是否有结果集
     */
    public boolean isResultSet() {
        return false;
    }

    /**
     * 影响的记录数
     * 
     * @return 影响的记录数
     */
    public int RowsAffected() {
        return 0;
    }

    /**
     * 获取返回值
     * 
     * @return 获取返回值
     */
    public int getResult() {
        return -1;
    }

    // public member

    /**
     * 设置SQL语句
     * 
     * @param strSQL
     *            SQL语句
     */
    public void setCommandText(String strSQL) {
        System.out.println(strSQL);
    }

    /**
     * 参数设置
     * 
     * @param nIndex
     *            索引
     * @param pValue
     *            参数值
     */
    public void setParam(int nIndex, String pValue) {
    }

    /**
     * 参数设置
     * 
     * @param nIndex
     *            索引
     * @param nValue
     *            参数值
     */
    public void setParam(int nIndex, int nValue) {
    }

    /**
     * 参数设置
     * 
     * @param nIndex
     *            索引
     * @param dbValue
     *            参数值
     */
    public void setParam(int nIndex, double dbValue) {
    }

    /**
     * 参数设置
     * 
     * @param pParamName
     *            参数名
     * @param pValue
     *            参数值
     */
    public void setParam(String pParamName, String pValue) {
        System.out.println("set:" + pParamName + "=" + pValue);
    }

    /**
     * 参数设置
     * 
     * @param pParamName
     *            参数名
     * @param nValue
     *            参数值
     */
    public void setParam(String pParamName, int nValue) {
    }

    /**
     * 参数设置
     * 
     * @param pParamName
     *            参数名
     * @param dbValue
     *            参数值
     */
    public void setParam(String pParamName, double dbValue) {
    }

    /**
     * 执行
     */
    public void execute() {
        System.out.println("execute");
    }

    /**
     * 执行更新类操作,并返回影响的记录数
     * 
     * @return 影响的记录数
     */
    public int executeUpdate() {
        System.out.println("execute update");
        return 0;
    }
}
