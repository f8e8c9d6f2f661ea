/*
 * Builds a query-string fragment by appending key=value pairs in call order through the setParam
 * overloads; getParams returns it and resetParams starts over. The string is null until the first
 * setParam, so getParams returns null when nothing was added.
 */
package com.talvirex.utils;

/**
 *
 * 类URL应用类。
 */
public class URLUtils {
	private String m_strResult = null;

	/**
   	 * 添加参数
   	 */
    public void setParam(String strKey, String strValue) {
    	setParam(strKey, strValue, false);
    }

    /** 添加参数
   	 */
    public void setParam(String strKey, String strValue, boolean fEncode) {
    	// A null value is written as an empty one, giving "key=".
    	String strTemp = strValue;
    	if (strValue == null) strTemp = "";
    	if (m_strResult == null) m_strResult = "";
    	// Every pair starts with '&', so main prints "&param1=...&param3=1&param4=1.2"; callers
    	// must drop or place the leading '&'.
    	m_strResult += "&" + strKey + "=";
    	// Encoding goes through StringUtils.urlencode in GBK; without it, '&' and '=' in the value
    	// go in unchanged and split the result into extra pairs, as param2 in main shows.
    	if (fEncode) {
	    	try {
		    	m_strResult += StringUtils.urlencode(strTemp);
		    } catch (Exception e) {
		    	m_strResult += strTemp;
		    }
    	} else {
    		m_strResult += strTemp;
    	}
	}

	/** 添加参数
   	 */
    public void setParam(String strKey, int nValue) {
    	if (m_strResult == null) m_strResult = "";
    	m_strResult += "&" + strKey + "=" + nValue;
	}

    /** 添加参数
   	 */
    public void setParam(String strKey, double fValue) {
    	if (m_strResult == null) m_strResult = "";
    	// The double uses Java's default text form, so 1.20 is written as 1.2.
    	m_strResult += "&" + strKey + "=" + fValue;
	}

	/**
   	 * 获取参数结果集合
   	 */
    public String getParams() {
		return m_strResult;
	}

	/**
   	 * 参数重置
   	 */
    public void resetParams() {
		m_strResult = null;
    }

    public static void main(String[] args) {
        URLUtils objURL = new URLUtils();
        objURL.setParam("param1", "&&&hello==", true);
        objURL.setParam("param2", "&&&hello");
        objURL.setParam("param3", 1);
        objURL.setParam("param4", 1.20);
        System.out.println(objURL.getParams());
    }
}
