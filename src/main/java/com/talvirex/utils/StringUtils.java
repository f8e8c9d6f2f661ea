/*
 * Static string helpers for text and URL handling: literal replacement, delimiter normalisation
 * and splitting into int or String arrays, visible-length counting that skips HTML tags,
 * conversion of text to WML entities, filtering tags against a WML whitelist, and reading,
 * replacing, encoding and decoding URL query parameters. filterWml relies on getKey and isWmlKey,
 * ConvWML on isEscapeStr and the two escape tables, getIntAry and getStrAry on getDelimitNum for
 * sizing, and the int getURLParam on the String one. No method changes shared state.
 */
package com.talvirex.utils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.StringTokenizer;

public class StringUtils {
   /**
    * Prints "hell0<:?>&rduo;;&#x201d;": markup characters and the unknown entity pass through, the
    * known one becomes numeric.
    */
   public static void main(String[] args) {
       String strMsg = "hell0<:?>&rduo;;&rdquo;";
       System.out.println(StringUtils.ConvWML(strMsg));
   }

    /**
     * 字符串替换：字符串，原内容，新内容
     */
    public static String replaceAll(String strSource, String strFrom, String strTo) {
        // Literal, non-regex replacement of every occurrence, left to right without overlap:
        // replaceAll("aaa", "aa", "b") gives "ba". A null or empty strFrom returns the source
        // unchanged; a null strTo is appended as the text "null".
        if (strFrom == null || strFrom.equals(""))
            return strSource;
        String strDest = "";
        int intFromLen = strFrom.length();
        int intPos;
        // Each pass drops the source up to and including the match, so the next indexOf never sees
        // text already replaced.
        while ((intPos = strSource.indexOf(strFrom)) != -1) {
           strDest += strSource.substring(0, intPos);
           strDest += strTo;
           strSource = strSource.substring(intPos + intFromLen);
        }
        strDest += strSource;
        return strDest;
    }

    /**
     * 分隔符处理
     */
    public static String replaceDelimit(String strMsg, String strDelimit) {
        return StringUtils.replaceDelimit(strMsg, strDelimit, true);
    }

    /**
     * 分隔符处理，指定是否附加头分隔符
     */
    public static String replaceDelimit(String strMsg, String strDelimit, boolean fAddHdr) {
        String strOut = null;
        if (fAddHdr) {
            strOut = strDelimit;
        } else {
            strOut = "";
        }
        // Comma, semicolon, space, pipe and colon all separate tokens and runs of them collapse,
        // so replaceDelimit("a, b;c", "|") gives "|a|b|c|", with the leading "|" only when fAddHdr
        // is set.
        StringTokenizer st = new StringTokenizer(strMsg, ",; |:");
        while (st.hasMoreTokens()) {
            strOut += st.nextToken();
            strOut += strDelimit;
        }
        // With no tokens only the header remains; it is cleared so that empty input yields ""
        // rather than a lone delimiter.
        if (strOut.equals(strDelimit)) strOut = "";
        return strOut;
    }

    /**
     * 根据文字长度获取字符串长度，忽略HTML TAG。
     */
    public static int getHtmlLength(String strCont, int nLength) {
        // Returns the index just past the nLength-th character outside <...>, so substring(0,
        // result) keeps that much visible text: for "<b>abc</b>" and 2 it returns 5, giving
        // "<b>ab". With fewer visible characters the full length is returned; an nLength of 0 or
        // less still takes one character.
        int nIndex = 0;
        int nSize = strCont.length();
        int nCount = 0;
        boolean fHtmlBegin = false;
        boolean fExit = false;
        for (; !fExit && nIndex < nSize; nIndex++) {
            char chTemp = strCont.charAt(nIndex);
            switch (chTemp) {
                case '<':
                    fHtmlBegin = true;
                    break;
                case '>':
                    fHtmlBegin = false;
                    break;
                default:
                    if (!fHtmlBegin) {
                        if (++nCount >= nLength) {
                            fExit = true;
                        }
                    }
                    break;
            }
        }
        return nIndex;
    }
    /**
     * 获取字符串按分隔符分隔后的项目个数
     */
    public static int getDelimitNum(String strSrc, char chDel) {
        // Counts items as delimiters plus one, ignoring one leading and one trailing delimiter:
        // "1,2,3" gives 3, ",1,2," gives 2, "," gives 0 and "1,,2" gives 3. An empty string throws
        // at charAt(0), which both callers rule out.
        int nRtn = 1;
        int nPos = 0;
        if (strSrc.charAt(0) == chDel) nPos ++;
        while ((nPos = strSrc.indexOf(chDel, nPos)) > -1) {
            nRtn ++;
            nPos ++;
        }
        if (strSrc.charAt(strSrc.length()-1) == chDel) nRtn --;
        return nRtn;
    }
    /**
     * 分析字符串，格式：1,2,3,4，转换为int字符数组
     */
    public static int[] getIntAry(String strSrc, char chDel) {
        int nSize = 0;
        int nIndex = 0;
        int[] nRtn = null;
        if (strSrc != null && !strSrc.equals("")) {
            nSize = getDelimitNum(strSrc, chDel);
            // Zero occurs for a string of just the delimiter, such as ",", and leaves the result
            // null.
            if (nSize > 0) {
                nRtn = new int[nSize];
                nIndex = 0;
                // StringTokenizer skips empty items that getDelimitNum counted, so for "1,,2" the
                // array has three slots and the last keeps its default 0.
                StringTokenizer st = new StringTokenizer(strSrc, chDel + "");
                while (st.hasMoreTokens()) {
                    String strTemp = st.nextToken();
                    // A token that is not an integer, including one with surrounding spaces, is
                    // stored as -1.
                    nRtn[nIndex] = -1;
                    try {
                        nRtn[nIndex] = Integer.parseInt(strTemp);
                    } catch (Exception e) {
                    }
                    nIndex ++;
                }
            }
        }
        return nRtn;
    }
    /**
     * 分析字符串，格式：1,2,3,4，转换为String字符数组
     */
    public static String[] getStrAry(String strSrc, char chDel) {
        int nSize = 0;
        int nIndex = 0;
        String[] strRtn = null;
        if (strSrc != null && !strSrc.equals("")) {
            nSize = getDelimitNum(strSrc, chDel);
            if (nSize > 0) {
                // As in getIntAry, slots for empty items counted by getDelimitNum stay null.
                strRtn = new String[nSize];
                nIndex = 0;
                // Only chDel splits, as getDelimitNum counts; spaces around an item are trimmed.
                StringTokenizer st = new StringTokenizer(strSrc, chDel + "");
                while (st.hasMoreTokens()) {
                    strRtn[nIndex] = st.nextToken().trim();
                    nIndex ++;
                }
            }
        }
        return strRtn;
    }
    /**
     * Entity names paired by index with the characters in s_EscapeChar; the index isEscapeStr
     * returns is used on both arrays.
     */
    private static String[] s_EscapeStr = { "ldquo", "rdquo", "hellip", "mdash", "lsquo", "rsquo"};
    private static char s_EscapeChar[] = {
        '\u201C', '\u201D', '\u2026', '\u2014', '\u2018', '\u2019'
    };
    private static int isEscapeStr(String str) {
        int nRtn = -1;
        // Matching is case-insensitive, so "RDQUO" finds index 1; -1 means the name is not in the
        // table.
        String strTemp = str.toLowerCase();
        for(int nIndex = 0; nIndex < s_EscapeStr.length; nIndex ++) {
            if (strTemp.equals(s_EscapeStr[nIndex])) {
                nRtn = nIndex;
                break;
            }
        }
        return nRtn;
    }
/**
* 转换为WML文本：已知实体转为数字实体，非Latin-1字符转为&#x..;
*/
public static String ConvWML(String s)
{
    StringBuffer sbRtn = new StringBuffer(s.length() * 4);
    try
    {
        int nLen = s.length();
        int j;
        for(j = 0; j < nLen; j++) {
           char chTemp = s.charAt(j);
           int nEnd;
           // Everything from '&' to the next ';' is taken as an entity name; "&rdquo;" becomes
           // "&#x201d;". A bare '&' or "&;" passes through as text.
           if (chTemp == '&' && (nEnd = s.indexOf(';', j)) != -1 && nEnd - j > 1) {
              String strTemp = s.substring(j+1, nEnd);
              int nPos = isEscapeStr(strTemp);
              if (nPos > -1) {
                  // Known names become lower-case hexadecimal numeric entities, such as "&#x2026;"
                  // for hellip; an unknown name is re-emitted as it was, including any characters
                  // above 254 inside it.
                  sbRtn.append("&#x" + Integer.toHexString(s_EscapeChar[nPos]) + ";");
              } else {
                  sbRtn.append("&" + strTemp + ";");
              }
              // Moves to the ';' so the loop's increment resumes just after the entity.
              j = nEnd;
           } else if (chTemp < 255) {
              sbRtn.append(chTemp);
           } else {
              sbRtn.append("&#x" + Integer.toHexString(s.charAt(j)) + ";");
           }
       }
   } catch (Exception exception)
   {
       // On an exception the message is printed and the text converted so far is returned.
       System.out.println(exception.getMessage());
   }
   return sbRtn.toString();
}

    /**
     * Tag names filterWml keeps; isWmlKey compares exactly, so entries must stay lower case to
     * match getKey's output.
     */
    private static String[] s_supportTags = {
        "do", "card", "wml", "head", "meta", "a", "img",
        "br", "b", "i", "u", "strong", "em", "table",
        "small", "big", "anchor", "td", "tr", "select", "fieldset"
    };

    /**
     * 过滤WML
     */
    public static String filterWml(String strWml) {
        // Copies text between tags, keeps a tag only when isWmlKey accepts its name, turns "</p>"
        // into "<br />" and drops other tags but not the text inside them:
        // "<p>Hi</p><script>x</script>" becomes "Hi<br />x".
        int nLen = strWml.length();
        StringBuffer sb = new StringBuffer(nLen);
        int nBeginPos = 0;
        int nEndPos = 0;
        while ((nBeginPos = strWml.indexOf('<', nEndPos)) != -1) {
            if (nBeginPos - nEndPos > 0) {
                sb.append(strWml.substring(nEndPos, nBeginPos));
            }
            nEndPos = strWml.indexOf('>', nBeginPos);
            // A '<' with no later '>' is treated as text: the rest is copied, scanning stops and
            // nEndPos stays -1.
            if (nEndPos == -1) {
                sb.append(strWml.substring(nBeginPos));
                break;
            }
            // nEndPos now points past the '>', where the next text run starts.
            nEndPos ++;
            String strTag = strWml.substring(nBeginPos, nEndPos);
            String strKey = getKey(strTag);
            // Only the exact form "</p>", in any case, is rewritten; "</p >" goes through isWmlKey
            // and is dropped.
            if (strTag.toLowerCase().equals("</p>")) {
                sb.append("<br />");
            } else {
                if (isWmlKey(strKey)) {
                    sb.append(strTag);
                }
            }
        }
        // Appends text after the last tag; the -1 check keeps an unclosed-tag tail from being
        // copied twice.
        if (nEndPos != -1 && nEndPos < nLen) {
            sb.append(strWml.substring(nEndPos));
        }
        return sb.toString();
    }

    /**
     * 判断是否为正常标签
     */
    public static boolean isWmlKey(String strKey) {
        boolean fRtn = false;
        if (strKey == null || strKey.equals("")) {
            return fRtn;
        }
        char chTemp = strKey.charAt(0);
        // Names starting with '?' or '!' come from tags such as "<?xml ...?>", "<!DOCTYPE ...>"
        // and "<!-- -->", which are always kept.
        if (chTemp == '?' || chTemp == '!') {
            return true;
        } else if(strKey != null && !strKey.equals("")) {
            for (int nIndex = 0; nIndex < s_supportTags.length; nIndex ++) {
                if (strKey.equals(s_supportTags[nIndex])) {
                    fRtn = true;
                    break;
                }
            }
        }
        return fRtn;
    }

    /**
     * 获取标签
     */
    public static String getKey(String strTag) {
        // Expects a whole tag from '<' to '>'; anything under three characters, such as "<>", has
        // no name and gives null, which isWmlKey rejects.
        if (strTag.length() < 3) return null;
        int nBPos = 1;
        if (strTag.charAt(1) == '/') nBPos ++;
        // The name ends at the first space, otherwise before '>' and before a self-closing '/':
        // "<a href=x>" gives "a", "<br/>" gives "br" and "</TD>" gives "td". The nEPos > nBPos
        // test keeps "</>" at an empty name instead of a reversed range.
        int nEPos = strTag.indexOf(' ');
        if (nEPos == -1) {
            nEPos = strTag.length() - 1;
            if (strTag.charAt(nEPos - 1) == '/' && nEPos > nBPos) {
                nEPos --;
            }
        }
        return strTag.substring(nBPos, nEPos).toLowerCase();
    }

    /**
     * 获取URL中最后一个'/'之前的一级路径
     */
    public static String getSiteURL(String strURI) {
        int nEndPos = strURI.lastIndexOf('/');
        String strTemp = strURI.substring(0, nEndPos);
        int nBeginPos = strTemp.lastIndexOf('/');
        return strURI.substring(nBeginPos + 1, nEndPos);
    }

    /**
     * 获取相对URL
     */
    public static String getRelURL(String strURI) {
        int nEndPos = strURI.lastIndexOf('/');
        String strTemp = strURI.substring(0, nEndPos);
        int nBeginPos = strTemp.lastIndexOf('/');
        return strURI.substring(nBeginPos + 1);
    }

    /**
     * 获取URL参数
     */
    public static String getURLParam(String strURL, String strParamName) {
        String strRtn = null;
        if (strURL != null) {
            // Takes the first "name=" at the start or after '?' or '&'; the value is not decoded,
            // ends at the next '&', and is null when absent.
            int nPos = strURL.indexOf(strParamName + "=");
            // For "a.jsp?xid=1&id=2" and "id", the match inside "xid=" is passed over and "2" is
            // returned.
            while (nPos > 0 && strURL.charAt(nPos - 1) != '?' && strURL.charAt(nPos - 1) != '&')
                nPos = strURL.indexOf(strParamName + "=", nPos + 1);
            if (nPos > -1) {
                nPos += strParamName.length() + 1;
                int nEndPos = strURL.indexOf('&', nPos);
                if (nEndPos > -1) {
                    strRtn = strURL.substring(nPos, nEndPos);
                } else {
                    strRtn = strURL.substring(nPos);
                }
            }
        }
        return strRtn;
    }

    /**
     * 获取URL参数
     */
    public static int getURLParam(String strURL, String strParamName, int nDefValue) {
        // Falls back to nDefValue when the parameter is absent, empty or not an integer.
        int nRtn = nDefValue;
        String strRtn = StringUtils.getURLParam(strURL, strParamName);
        if (strRtn != null && !strRtn.equals("")) {
            try {
                nRtn = Integer.parseInt(strRtn);
            } catch (Exception e) { }
        }
        return nRtn;
    }

    /**
     * URL 编码
     */
    public static String urlencode(String strData) {
        String strRtn = "";
        if (strData != null && !strData.equals("")) {
            try {
                // Form encoding in GBK, so a space becomes '+'; if GBK is unsupported ISO-8859-1
                // is tried, then the text is returned as is. Null or empty input gives "".
                strRtn = URLEncoder.encode(strData, "gbk");
            } catch (Exception e) {
                try {
                    strRtn = URLEncoder.encode(strData, "iso8859-1");
                } catch (Exception ee) {
                    strRtn = strData;
                }
            }
        }
        return strRtn;
    }

    /**
     * URL 解码
     */
    public static String urldecode(String strData) {
        String strRtn = "";
        if (strData != null && !strData.equals("")) {
            try {
                // Malformed '%' escapes make both decodes throw, and the input is then returned
                // undecoded.
                strRtn = URLDecoder.decode(strData, "gbk");
            } catch (Exception e) {
                try {
                    strRtn = URLDecoder.decode(strData, "iso8859-1");
                } catch (Exception ee) {
                    strRtn = strData;
                }
            }
        }
        return strRtn;
    }

    /**
     * 转为数字
     */
    public static int parseInt(String strData, int nDef) {
        // nDef is returned for null, empty, non-numeric or out-of-range input.
        int nRtn = nDef;
        if (strData != null && !strData.equals("")) {
            try {
                nRtn = Integer.parseInt(strData);
            } catch (Exception e) {}
        }
        return nRtn;
    }

    /**
     * 替换URL参数
     */
    public static String replaceParam(String strURL, String strParam, String strValue) {
        // Looks at each occurrence of the name and acts on the first one followed by '=' and
        // preceded by '?' or '&'; others, such as "x" inside "ax=", are passed over at the end of
        // the loop.
        int beginPos = strURL.indexOf(strParam);
        int sizeParam = strParam.length();
        while (beginPos > -1) {
            if (beginPos + sizeParam < strURL.length() && strURL.charAt(beginPos + sizeParam) == '=' && (strURL.charAt(beginPos - 1) == '&' || strURL.charAt(beginPos - 1) == '?')) {
                String rplString;
                // The pair ends at the next '&' or at the end of the URL; the new value is
                // inserted without encoding.
                int endPos = strURL.indexOf('&', beginPos);
                if (endPos == -1) {
                    rplString = strURL.substring(beginPos);
                } else {
                    rplString = strURL.substring(beginPos, endPos);
                }
                // An empty value removes the pair: removing y there gives "a.jsp?x=1", removing x
                // gives "a.jsp?y=2".
                // Only this pair is changed, not the same text elsewhere in the URL.
                if (strValue == null || strValue.equals("")) {
                    if (endPos == -1) {
                        return strURL.substring(0, beginPos - 1);
                    } else {
                        return strURL.substring(0, beginPos) + strURL.substring(endPos + 1);
                    }
                } else {
                    // Everything around the pair is kept: replaceParam("a.jsp?x=1&y=2", "x", "5")
                    // gives "a.jsp?x=5&y=2".
                    return strURL.substring(0, beginPos) + strParam + "=" + strValue + strURL.substring(beginPos + rplString.length());
                }
            }
            beginPos = strURL.indexOf(strParam, beginPos + sizeParam);
        }
        // No matching pair: an empty value leaves the URL unchanged; otherwise the pair is
        // appended after '&' when a '?' exists and after '?' when not, so "a.jsp" with x and 1
        // gives "a.jsp?x=1".
        if (strValue == null || strValue.equals("")) {
            return strURL;
        } else {
            int tmp = strURL.indexOf('?');
            if (tmp > -1) {
                return strURL + "&" + strParam + "=" + strValue;
            } else {
                return strURL + "?" + strParam + "=" +  strValue;
            }
        }
    }
}
