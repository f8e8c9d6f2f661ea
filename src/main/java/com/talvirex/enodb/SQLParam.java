/*
 * Holds one SQL parameter as a name, a string value and two type codes, and parses the value to
 * int or double on demand. The defaults are a bind parameter with a string value.
 */
package com.talvirex.enodb;

public class SQLParam
{

    public SQLParam()
    {
        m_nParamType = _PT_BIND;
        m_nValueType = _VT_STRING;
        m_strValue = null;
        m_strParamName = null;
    }

    /**
     * A null or unparseable value gives 0. For example, "12" gives 12, while "12.5" gives 0
     * because parseInt rejects decimals.
     */
    public int getIntValue()
    {
        int nRtn = 0;
        if(m_strValue != null)
            try
            {
                nRtn = Integer.parseInt(m_strValue);
            }
            catch(Exception e) { }
        return nRtn;
    }

    /**
     * A null or unparseable value gives 0.0. For example, "12.5" gives 12.5 and "abc" gives 0.0.
     */
    public double getDoubleValue()
    {
        double nRtn = 0.0D;
        if(m_strValue != null)
            try
            {
                nRtn = Double.parseDouble(m_strValue);
            }
            catch(Exception e) { }
        return nRtn;
    }

    public String m_strParamName;
    public int m_nParamType;
    public int m_nValueType;
    public String m_strValue;
    /**
     * m_nParamType takes the _PT_ codes and m_nValueType takes the _VT_ codes.
     */
    public static final int _PT_BIND = 0;
    public static final int _PT_REPLACE = 1;
    public static final int _VT_STRING = 0;
    public static final int _VT_INT = 1;
    public static final int _VT_DOUBLE = 2;
    public static final int _VT_LONGTEXT = 3;
}
