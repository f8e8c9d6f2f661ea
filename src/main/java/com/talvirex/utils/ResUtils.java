/*
 * Reads single values from a ResourceBundle and returns -1 or null in place of any lookup or parse
 * failure instead of throwing.
 */
package com.talvirex.utils;

import java.util.ResourceBundle;

public class ResUtils {
    /**
     * 获取配置文件中的项目
     */
    public static int getInt(ResourceBundle rb, String strKey) {
       // -1 covers a missing key, a non-integer value and a null bundle alike, so a stored -1
       // cannot be told apart from them.
       int nRtn = -1;
        try {
            String strValue = rb.getString (strKey);
            nRtn = Integer.parseInt(strValue);
        } catch (Exception e) {
        }
        return nRtn;
    }
 
    /**
     * 获取配置文件中的项目
     */
    public static String getString(ResourceBundle rb, String strKey, boolean fConvert) {
        String strValue = null;
        try {
            strValue = rb.getString (strKey);
            if (fConvert) {
                // Treats each char as one ISO-8859-1 byte and decodes those bytes as GB2312.
                strValue = new String (strValue.getBytes("iso8859-1"), "gb2312") ;
            }
        } catch (Exception e) {
        }
        return strValue;
    }
    
    /**
     * 获取配置文件中的项目
     */
    public static String getString(ResourceBundle rb, String strKey) {
        String strValue = null;
        try {
            strValue = rb.getString (strKey);
        } catch (Exception e) {
        }
        return strValue;
    }
}
