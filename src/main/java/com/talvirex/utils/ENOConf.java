/*
 * Loads and saves a java.util.Properties set from a file whose full path is a shared directory
 * prefix plus a per-instance file name. The prefix is looked up once, by the first readConf or
 * writeConf call, and is then reused by every instance. Callers construct with a file name, call
 * readConf, use getConf and setConf, and call writeConf to save the whole set back.
 */
package com.talvirex.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.ResourceBundle;

public class ENOConf {
    private static String m_strConfPath      = null;
    private String        m_PropertyFile       = null;
    private Properties    m_prop             = null;

    /**
     * 初始化
     */
    public ENOConf(String strFileName) {
        m_PropertyFile = strFileName;
        m_prop = new Properties();
    }
    
    public static void main(String[] args) {
        ENOConf objConf = new ENOConf("test.conf");
        objConf.readConf();
        System.out.println(objConf.getConf("hello"));
        System.out.println(objConf.getConf("my name is "));
        System.out.println("OK");
    }

    /**
     * 读取配置文件
     */
    public void readConf() {
    	if (m_strConfPath == null) {
    		init();
    	}
    	// Clearing first means keys missing from the file do not survive a reload; a missing or
    	// unreadable file is ignored and leaves the set empty.
    	m_prop.clear();
        try {
        	// Prefix and name are joined with no separator, so confpath must end with one.
        	String strFile = m_strConfPath + m_PropertyFile; 
            File fObj = new File(strFile);
            try (FileInputStream file = new FileInputStream(fObj)) {
                m_prop.load(file);
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * 往配置文件里回写项目，写入失败时返回false
     */
    public boolean writeConf() {
    	if (m_strConfPath == null) {
    		init();
    	}
        try {
        	String strFile = m_strConfPath + m_PropertyFile; 
            File fObj = new File(strFile);
            try (FileOutputStream file = new FileOutputStream(fObj)) {
                m_prop.store(file, "");
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
    
    /**
     * 获取配置文件中的项目
     */
    public String getConf(String strKey) {
        String strRtn = m_prop.getProperty (strKey);
        if (strRtn != null) {
            try {
                // Properties.load reads the file as ISO-8859-1, so each char here is one raw file
                // byte; decoding those bytes with the platform default charset restores text the
                // file stored in that charset.
                strRtn = new String (strRtn.getBytes("ISO8859_1"));
            } catch (Exception e) {
            }
        }
        return strRtn;
    }

    
    /**
     * 设置配置文件中的项目
     */
    public void setConf(String strKey, String strValue) {
        String strTemp = strValue;
        try {
            // Inverse of getConf: each default-charset byte of the value becomes one char, so a
            // value set and read back under the same default charset comes out unchanged.
            strTemp = new String (strValue.getBytes(), "ISO8859_1");
        } catch (Exception e) {
        }
        m_prop.setProperty (strKey, strTemp);
    }

    /**
     * 初始化
     */
    private synchronized static void init() {
        try {
            // The bundle enoConfProp must supply confpath; a missing bundle or key is swallowed
            // and the fallback below is used.
            ResourceBundle rb = ResourceBundle.getBundle ("enoConfProp");
            if (rb != null) {
                m_strConfPath = rb.getString ("confpath");
            }
        } catch (Exception e) {
        }
        if (m_strConfPath == null) {
        	m_strConfPath = "c:\\";
        }
    }
    
    /**
     * 文件设置
     */
    public void setPropertyFile(String strFileName) {
    	m_PropertyFile = strFileName;
    }
}
