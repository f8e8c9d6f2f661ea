/*
 * CDatabase backed by the native CJNIDB bridge. connect reads Server, UID and PWD, plus optional
 * DEBUG, CONVERT and TYPE, from a resource bundle and opens the native connection. After that,
 * setCommandText, the named string and int setParam overloads, execute and getResults pass through
 * to it. No recordsets are produced: getResultSet returns null, and results arrive as a Vector.
 * Positional parameters and named double parameters are only printed when debugging.
 */
package com.talvirex.enodb;

import com.talvirex.jnidb.CJNIDB;

import java.util.ResourceBundle;
import java.util.Vector;

public class CTCDB extends CDatabase
{

    public CTCDB()
    {
        m_jnidb = null;
        m_open = false;
        m_fConvert = false;
    }

    /**
     * A missing bundle or a missing Server, UID or PWD key throws MissingResourceException before
     * the try, so it reaches the caller. TYPE defaults to 99.
     */
    public boolean connect(String strPropFile)
    {
        ResourceBundle res = ResourceBundle.getBundle(strPropFile);
        m_pszServer = res.getString("Server");
        m_pszUID = res.getString("UID");
        m_pszPWD = res.getString("PWD");
        m_fDebug = getBoolean(res, "DEBUG", false);
        m_fConvert = getBoolean(res, "CONVERT", false);
        m_nConnType = getInt(res, "TYPE", 99);
        if(m_fDebug)
        {
            System.out.println("Server=" + m_pszServer);
            System.out.println("UID=" + m_pszUID);
            System.out.println("PWD=******");
            System.out.println("Type=" + m_nConnType);
        }
        try
        {
            m_jnidb = new CJNIDB();
            m_open = m_jnidb.connect(m_pszServer, m_pszUID, m_pszPWD, m_nConnType);
        }
        catch(Exception e)
        {
            m_open = false;
            e.printStackTrace();
        }
        return m_open;
    }

    /**
     * The native close runs only while open, and its errors are dropped. The instance is marked
     * closed either way.
     */
    public void close()
    {
        try
        {
            if(m_open)
                m_jnidb.close();
        }
        catch(Exception e) { }
        m_open = false;
    }

    public boolean isConnected()
    {
        return m_open;
    }

    public CRecordset getResultSet()
    {
        return null;
    }

    /**
     * Needs a prior connect; until then m_jnidb is null.
     */
    public void setCommandText(String strSQL)
    {
        if(m_fDebug)
            System.out.println("sql=" + strSQL);
        m_jnidb.setCommandText(strSQL);
    }

    public void setParam(int nIndex, String pValue)
    {
        if(m_fDebug)
            System.out.println("param" + nIndex + "=" + pValue);
    }

    public void setParam(int nIndex, int nValue)
    {
        if(m_fDebug)
            System.out.println("param" + nIndex + "=" + nValue);
    }

    public void setParam(int nIndex, double dbValue)
    {
        if(m_fDebug)
            System.out.println("param" + nIndex + "=" + dbValue);
    }

    public void setParam(String pParamName, String pValue)
    {
        if(m_fDebug)
            System.out.println("param:" + pParamName + "=" + pValue);
        m_jnidb.setParam(pParamName, pValue);
    }

    public void setParam(String pParamName, int nValue)
    {
        if(m_fDebug)
            System.out.println("param:" + pParamName + "=" + nValue);
        m_jnidb.setParam(pParamName, nValue);
    }

    public void setParam(String pParamName, double dbValue)
    {
        if(m_fDebug)
            System.out.println("param:" + pParamName + "=" + dbValue);
    }

    public void execute()
    {
        m_jnidb.execute();
    }

    /**
     * Always returns 0 rather than a row count, as RowsAffected does.
     */
    public int executeUpdate()
    {
        m_jnidb.execute();
        return 0;
    }

    public boolean isResultSet()
    {
        return false;
    }

    public int RowsAffected()
    {
        return 0;
    }

    public int getResult()
    {
        return m_jnidb.getResult();
    }

    /**
     * When CONVERT is set, the string's ISO-8859-1 bytes are reread as GB2312. Any failure,
     * including a null input, returns the input unchanged.
     */
    public String convString(String strSrc)
    {
        String strRtn = strSrc;
        if(m_fConvert)
        {
            try
            {
                strRtn = new String(strSrc.getBytes("iso8859-1"), "gb2312");
            }
            catch(Exception e) { }
        }
        return strRtn;
    }

    /**
     * An empty vector becomes null, so callers only need to test for null.
     */
    public Vector<?> getResults(int beginPos, int endPos)
    {
        Vector<?> vectResult = m_jnidb.getResults(beginPos, endPos);
        if(vectResult != null && vectResult.size() != 0)
            return vectResult;
        else
            return null;
    }

    private CJNIDB m_jnidb;
    private int m_nConnType;
    protected boolean m_open;
    private boolean m_fConvert;
}
