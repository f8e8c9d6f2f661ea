/*
 * Wraps a JDBC connection opened from a properties bundle and runs SQL written with named
 * parameters. setCommandText rewrites the SQL, turning :name into a ? bind and ::name into a text
 * placeholder, and records each one in m_vectParamName; the named setParam overloads store values
 * in those records. execute and executeUpdate call prepareExec, which reconnects if needed,
 * splices in the text values, prepares the statement and binds the stored values in order. Results
 * stay in m_rs and m_ps until getResults or getResult reads them and closes the statement. Once
 * more than 300 executions are counted across both execute methods, the connection is closed and
 * reopened.
 */
package com.talvirex.enodb;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sql.CLOB;

/**
 * 对JDBC一些基本数据库操作的封装
 */
public class CJDBCDatabase extends CDatabase {
    // 转换标志
    protected boolean m_fConvert;// 是否要转换编码[默认为false]
    protected boolean m_fWConvert;// 传入的数据是否要转换了iso8859-1->GB2312
    /**
     * One SQLParam per parameter marker, in parse order; setCommandText clears and refills it, and
     * each execute or executeUpdate clears it after a successful prepare.
     */
    protected Vector<SQLParam> m_vectParamName;// SQL语句中的所有参数

    protected String m_strDriver;
    /**
     * Opened by connect and set to null by close; prepareExec reopens it through m_propFile
     * whenever isConnected is false.
     */
    protected Connection m_conn;
    /**
     * Result of the last execute; it is null after a failure or after getResults or getResult has
     * read it.
     */
    protected ResultSet m_rs;// 结果集

    protected int m_rowsAffected;
    /**
     * Statement of the last prepared command; prepareExec closes any earlier one before it
     * prepares the next.
     */
    protected PreparedStatement m_ps;
    /**
     * Reported by isConnected: true only after a successful connect and until close.
     */
    protected boolean m_open = false;

    /**
     * SQL after setCommandText's rewrite; prepareExec rewrites it again in place, splicing in
     * values and removing a leading u.
     */
    protected String m_strSQL;
    /**
     * Bundle name from the last connect; prepareExec uses it to reconnect after close.
     */
    protected String m_propFile;

    /**
     * True when the prepared call returns its rows through position 1; prepareExec sets it only
     * when isOracle() is true and the SQL starts with call or exec without a u prefix.
     */
    protected boolean m_fOracleSp;
    /**
     * Holds the value given to setParam under the name clob, which never enters the parameter
     * list.
     */
    public String m_strCLOB;
    /**
     * Executions since the connection was last reopened; the count covers execute and
     * executeUpdate together.
     */
    protected int m_nExecTimes;

    /**
     * 构造函数
     */
    public CJDBCDatabase() {
        m_conn = null;
        m_ps = null;
        m_rs = null;
        m_fConvert = false;
        m_vectParamName = new Vector<SQLParam>();
        m_strSQL = null;
        // m_propFile starts out null, so prepareExec cannot open a connection on its own until
        // connect has been called once.
        m_propFile = null;
        m_nExecTimes = 0;
    }

    /**
     * 是否转换为GBK标志
     * 
     * @return 转换标志
     */
    public boolean IfConvert() {
        return m_fConvert;
    }

    /**
     * 是否转换传入的字符串为GB2312
     * 
     * @return 是否转换传入的字符串为GB2312
     */
    public boolean IfWConvert() {
        // Read from WCONVERT in connect; when true, setParam(int, String) re-decodes each incoming
        // string's ISO-8859-1 bytes as GB2312.
        return m_fWConvert;
    }

    /**
     * 设置是否转换为GBK标志
     * 
     * @param fConvert
     *            转换标志
     */
    public void SetConvert(boolean fConvert) {
        m_fConvert = fConvert;
    }

    /**
     * 连接到数据库
     * 
     * @param strPropFile
     *            属性文件名称，不包含扩展名
     * @return 是否成功
     */
    public boolean connect(String strPropFile) {
        // Stored before the attempt below, so prepareExec can retry this bundle even if this
        // connect fails.
        m_propFile = strPropFile;
        // ResourceBundle throws MissingResourceException for a missing bundle or a missing Driver,
        // DSN, UID or PWD key; these calls sit outside the try, so that exception reaches the
        // caller instead of a false result.
        ResourceBundle res = ResourceBundle.getBundle(strPropFile); // read
                                                                    // properties
                                                                    // file
        m_strDriver = res.getString("Driver");
        m_pszServer = res.getString("DSN");
        m_pszUID = res.getString("UID");
        m_pszPWD = res.getString("PWD");

        // A missing key or any value other than true (in any letter case) gives false; see
        // getBoolean.
        m_fDebug = this.getBoolean(res, "DEBUG", false);
        m_fConvert = this.getBoolean(res, "CONVERT", false);
        m_fWConvert = this.getBoolean(res, "WCONVERT", false);

        if (m_fDebug) {
            System.out.println("Driver=" + m_strDriver);
            System.out.println("DSN=" + m_pszServer);
            System.out.println("UID=" + m_pszUID);
            System.out.println("PWD=******");
        }

        // A failure loading the driver class or opening the connection is printed and reported as
        // false.
        try {
            // assign jdbc driver class
            Class.forName(m_strDriver);

            // connect to the database
            m_conn = DriverManager.getConnection(m_pszServer,
                    m_pszUID, m_pszPWD);

            m_open = true;
        } catch (Exception e) {
            m_open = false;
            e.printStackTrace();
        }

        return m_open;
    }

    /**
     * 断开连接 Close all object of this com.talvirex.enodb
     */
    public void close() {
        // if statement is opened
        try {
            // The statement and the connection are closed in separate try blocks, so a failure
            // closing the statement still lets the connection close.
            if (m_ps != null)
                m_ps.close();
            m_ps = null;
        } catch (Exception e) {
        }

        // if connection is opened
        try {
            if (m_conn != null)
                m_conn.close();
        } catch (Exception e) {
        }

        // Reset even when closing threw, so isConnected reports false and the next prepareExec
        // reconnects.
        m_conn = null;
        m_open = false;
    }

    /**
     * 判断连接状态
     * 
     * @return 是否连接 true:已经连接 false:断开
     */
    public boolean isConnected() {
        return m_open;
    }

    /**
     * 把结果集对象封装为CRecordset的子类
     * 
     * @return 对象
     */
    public CRecordset getResultSet() {
        // Each call wraps the current m_rs in a new CJDBCRS; it returns null when there is no
        // result set or the wrapper constructor throws.
        if (m_rs != null) {
            try {
                return new CJDBCRS(this, m_rs);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        } else
            return null;
    }

    /**
     * Classifies a token: 1 for a single quote, 3 for ::name, 2 for :name, 0 otherwise. The ::
     * test must come first because ::name also starts with a colon, and a bare : stays plain text.
     */
    private int getType(String strKey) {
        int nRtn = 0;
        if (strKey.equals("'"))
            nRtn = 1;
        else if (strKey.startsWith("::") && strKey.length() > 2)
            nRtn = 3;
        else if (strKey.startsWith(":") && strKey.length() > 1)
            nRtn = 2;
        return nRtn;
    }

    /**
     * 从sql中替换参数形式为jdbc的形式
     * 
     * @param strSQL
     *            strSQL
     * @return 替换后的SQL语句
     */
    private String replaceParam(String strSQL)
    {
        /* 按分隔符拆分strSQL */
        StringTokenizer st = new StringTokenizer(strSQL, "' ()=,;", true);
        StringBuffer strRtn = new StringBuffer();
        String strToken = null;
        boolean fInString = false;
        SQLParam sp = null;

        /* 逐个参数进行处理 */
        while (st.hasMoreTokens()) {
            strToken = st.nextToken();
            int nType = getType(strToken);
            // Each quote flips fInString, so a doubled '' flips twice and leaves the state as it
            // was.
            if (nType == 1) {
                // if in ' string
                if (fInString)
                    fInString = false;
                else
                    fInString = true;
            } else if (nType == 2) {
                // if not in string
                if (!fInString) {
                    // 放入sp vector
                    sp = new SQLParam();
                    // The name is stored without its colon; the named setParam overloads match
                    // against it.
                    sp.m_strParamName = strToken.substring(1);
                    m_vectParamName.add(sp);

                    // 变成jdbc可识别形式
                    strToken = "?";
                }
            } else if (nType == 3) {
                // A ::name marker is replaced even inside quotes. Its number is the list size
                // before it is added, which is its own index, and replaceParams searches for that
                // number. For example, from ::tab where id=:id gives from :param0 where id=? with
                // tab at index 0 and id at index 1.
                sp = new SQLParam();
                sp.m_strParamName = strToken.substring(2);
                sp.m_nParamType = SQLParam._PT_REPLACE;

                strToken = ":param" + m_vectParamName.size();

                m_vectParamName.add(sp);
            }

            // rebuild new strSQL
            strRtn.append(strToken);
        }

        return strRtn.toString();
    }

    // Object

    /**
     * 设置SQL语句
     * 
     * @param strSQL
     *            SQL语句
     */
    public void setCommandText(String strSQL)
    {
        // Parameters of an earlier statement that never ran are dropped.
        m_vectParamName.removeAllElements();
        // replaceParam fills the parameter list as it rewrites the SQL, so the named setParam
        // calls must come after this call.
        m_strSQL = this.replaceParam(strSQL);
    }

    /**
     * 参数设置
     * 
     * @param nIndex
     *            索引
     * @param pValue
     *            值
     */
    public void setParam(int nIndex, String pValue) {
        // Does nothing until prepareExec has created m_ps, and nIndex is the 1-based JDBC
        // position. Errors are swallowed, including those caused by a null pValue, which leaves
        // the position unset.
        try {
            if (m_ps != null) {
                if (m_fWConvert) {
                    pValue = new String(pValue.getBytes("iso8859-1"), "gb2312");
                }

                // The text null, in any letter case, binds SQL NULL, so the literal string null
                // cannot be bound through this method.
                if (pValue.toLowerCase().equals("null")) {
                    m_ps.setString(nIndex, null);
                } else {
                    m_ps.setString(nIndex, pValue);
                }

                if (m_fDebug) {
                    System.out.println("param" + nIndex + "=" + pValue);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 参数设置
     * 
     * @param nIndex
     *            索引
     * @param pValue
     *            值
     */
    public void setParamLong(int nIndex, String pValue) {
        // setParams routes _VT_LONGTEXT values through this method, which a subclass may override;
        // here it binds like any other string.
        setParam(nIndex, pValue);
    }

    /**
     * 参数设置
     * 
     * @param nIndex
     *            索引
     * @param nValue
     *            值
     */
    public void setParam(int nIndex, int nValue) {
        try {
            if (m_ps != null) {
                if (m_fDebug) {
                    System.out.println("param" + nIndex + "=" + nValue);
                }
                m_ps.setInt(nIndex, nValue);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 参数设置
     * 
     * @param nIndex
     *            索引
     * @param dbValue
     *            值
     */
    public void setParam(int nIndex, double dbValue) {
        try {
            if (m_ps != null) {
                if (m_fDebug) {
                    System.out.println("param" + nIndex + "=" + dbValue);
                }
                m_ps.setDouble(nIndex, dbValue);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 参数设置
     * 
     * @param pParamName
     *            参数名
     * @param pValue
     *            参数值
     */
    public void setParam(String pParamName, String pValue)
    {
        // The name clob is handled apart from the parameter list, and its value goes only to
        // m_strCLOB.
        if (pParamName.equals("clob"))
        {
            m_strCLOB = pValue;
            return;
        }

        SQLParam sp = null;

        int nSize = m_vectParamName.size();
        // Every entry with this name gets the value, so a name used twice in the SQL is set by one
        // call; a name that does not match is ignored.
        for (int nIndex = 0; nIndex < nSize; nIndex++) {
            sp = m_vectParamName.get(nIndex);
            if (pParamName.equals(sp.m_strParamName)) {
                sp.m_strValue = pValue;
                // 是长字段
                if (pParamName.startsWith("enolong"))
                    sp.m_nValueType = SQLParam._VT_LONGTEXT;
                else
                    sp.m_nValueType = SQLParam._VT_STRING;
            }
        }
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
        SQLParam sp = null;

        int nSize = m_vectParamName.size();
        for (int nIndex = 0; nIndex < nSize; nIndex++) {
            sp = m_vectParamName.get(nIndex);
            if (pParamName.equals(sp.m_strParamName)) {
                // The value is kept as text; setParams turns it back into a number with
                // getIntValue.
                sp.m_strValue = nValue + "";
                sp.m_nValueType = SQLParam._VT_INT;
            }
        }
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
        SQLParam sp = null;

        int nSize = m_vectParamName.size();
        for (int nIndex = 0; nIndex < nSize; nIndex++) {
            sp = m_vectParamName.get(nIndex);
            if (pParamName.equals(sp.m_strParamName)) {
                sp.m_strValue = dbValue + "";
                sp.m_nValueType = SQLParam._VT_DOUBLE;
            }
        }
    }

    /**
     * Splices each ::name value into m_strSQL as raw text at its :paramN placeholder, where N is
     * the entry's list index. For example, select * from :param0 where id=? with the value users
     * becomes select * from users where id=?. This runs before setParams turns unset values into
     * empty strings, so an unset value is spliced as the text null.
     */
    protected void replaceParams() {
        SQLParam sp = null;

        int nSize = m_vectParamName.size();
        String strTemp = null;
        String strDest = "";

        int nPos = 0;

        for (int nIndex = 0; nIndex < nSize; nIndex++) {
            sp = m_vectParamName.get(nIndex);
            if (sp.m_nParamType == SQLParam._PT_REPLACE) {
                strTemp = ":param" + nIndex;
                nPos = m_strSQL.indexOf(strTemp);
                if (nPos >= 0) {
                    strDest += m_strSQL.substring(0, nPos);
                    strDest += sp.m_strValue;
                    strDest += m_strSQL.substring(nPos + strTemp.length());

                    m_strSQL = strDest;
                    strDest = "";
                }
            }
        }
    }

    /**
     * Empty hook that setParams calls only for an Oracle procedure call, before binding, while
     * position 1 is still free.
     */
    protected void beforeSetParams() {
    }

    /**
     * Binds the :name entries in list order to positions 1, 2 and onward, skipping ::name entries,
     * which replaceParams has already spliced in. For an Oracle procedure call, numbering starts
     * at 2 because execute reads the rows from position 1. For example, the entries ::tab, :id and
     * :name bind id to 1 and name to 2, or to 2 and 3 for an Oracle call.
     */
    private void setParams() {
        int nIndex = 0;
        SQLParam sp = null;

        int nSize = m_vectParamName.size();
        int nNum = 1;

        if (m_fOracleSp) {
            System.out.println("oracle sp");
            beforeSetParams();
            nNum++;
        }

        for (nIndex = 0; nIndex < nSize; nIndex++) {
            sp = m_vectParamName.get(nIndex);
            // A value that was never set is bound as an empty string.
            if (sp.m_strValue == null)
                sp.m_strValue = "";

            if (sp.m_nParamType == SQLParam._PT_BIND) {
                // A value type with no case here binds nothing but still uses up a position.
                switch (sp.m_nValueType) {
                case SQLParam._VT_STRING:
                    this.setParam(nNum, sp.m_strValue);
                    break;
                case SQLParam._VT_INT:
                    this.setParam(nNum, sp.getIntValue());
                    break;
                case SQLParam._VT_DOUBLE:
                    this.setParam(nNum, sp.getDoubleValue());
                    break;
                case SQLParam._VT_LONGTEXT: // 长字段
                    this.setParamLong(nNum, sp.m_strValue);
                    break;
                }
                nNum++;
            }
        }
    }

    /**
     * Returns false at once when there is no command text. Otherwise it closes the previous
     * statement, reconnects through m_propFile if needed, splices in the ::name values, prepares
     * the statement and binds the values. Any exception along the way closes the whole connection
     * and gives false.
     */
    protected boolean prepareExec() {
        boolean fRtn = true;
        if (m_strSQL == null)
            return false;

        // close Statement if opened
        try {
            if (m_ps != null)
                m_ps.close();
            m_ps = null;
        } catch (Exception e) {
        }

        try {
            // if not connected
            if (!this.isConnected() && m_propFile != null) {
                if (!this.connect(m_propFile)) {
                    return false;
                }
            }

            this.replaceParams();

            // prepare
            if (m_fDebug)
                System.out.println("sql=" + m_strSQL);

            m_fOracleSp = false;
            boolean fUpdate = false;
            // A leading u marks a procedure call used for updates: the u is removed and the call
            // is never treated as an Oracle cursor call, so ucall p(?) is prepared as call p(?).
            if (m_strSQL.startsWith("ucall") || m_strSQL.startsWith("uexec")) {
                fUpdate = true;
                m_strSQL = m_strSQL.substring(1);
            }

            // The prefix tests are exact and case-sensitive, so SQL with leading spaces or CALL in
            // capitals goes through prepareStatement.
            if (m_strSQL.startsWith("call") || m_strSQL.startsWith("exec")) {
                m_ps = m_conn.prepareCall(m_strSQL);

                if (this.isOracle() && (!fUpdate)) {
                    m_fOracleSp = true;
                }
            } else {
                m_ps = m_conn.prepareStatement(m_strSQL);
            }

            this.setParams();
        } catch (Exception e) {
            e.printStackTrace();
            m_rs = null;
            this.close();
            fRtn = false;
        }

        return fRtn;
    }

    /**
     * Always false here, so m_fOracleSp stays false unless a subclass overrides this method.
     */
    public boolean isOracle() {
        return false;
    }

    /**
     * 执行
     */
    public void execute() {
        // Once the count passes 300 the connection is closed and the count is reset; prepareExec
        // then reopens the connection from m_propFile.
        if (m_nExecTimes > 300) {
            this.close();
            m_nExecTimes = 0;
        }

        if (!this.prepareExec())
            return;

        try {
            if (m_ps != null) {
                // These parameters have already been bound, so running execute again without
                // setCommandText runs the rewritten SQL with no values bound.
                m_vectParamName.removeAllElements();

                if (m_fOracleSp) {
                    m_ps.execute();
                    // For an Oracle procedure call the rows come from the object at position 1,
                    // cast to ResultSet.
                    m_rs = (ResultSet) (((CallableStatement) m_ps).getObject(1));
                } else {
                    // executeQuery is used for every statement here; when it gives null and
                    // another result follows, that result set is taken instead.
                    m_rs = m_ps.executeQuery();
                    if (m_rs == null && m_ps.getMoreResults()) { // if update
                                                                 // ,
                        // m_rs==null
                        m_rs = m_ps.getResultSet();
                    }
                }
            }
        } catch (Exception e) {
            // The message is printed instead of thrown; when CONVERT is on, it is first re-decoded
            // as GB2312. The connection is then closed, so the next call reconnects.
            String err = e.getMessage();

            try {
                if (m_fConvert)
                    err = new String(err.getBytes("iso8859-1"), "gb2312");
            } catch (Exception e0) {
            }
            System.out.println("sql exception :" + err);
            this.close();
            m_rs = null;
        }

        // Counted even when execution failed, but not when prepareExec returned early.
        m_nExecTimes++;
    }

    /**
     * 执行更新
     * 
     * @return 影响的记录数
     */
    public int executeUpdate() {
        // Returns the update count, or -1 when preparing or executing fails; on success the
        // statement is closed.
        int nRtn = 0;
        if (m_nExecTimes > 300) {
            this.close();
            m_nExecTimes = 0;
        }

        if (!this.prepareExec())
            return -1;

        try {
            if (m_ps != null) {
                m_vectParamName.removeAllElements();

                nRtn = m_ps.executeUpdate();
                // 把update的置为null
                m_ps.close();
                m_ps = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.close();
            m_rs = null;
            nRtn = -1;
        }

        m_nExecTimes++;
        return nRtn;
    }

    /**
     * 是否结果集
     * 
     * @return 是否结果集
     */
    public boolean isResultSet() {
        if (m_rs != null)
            return true;
        else
            return false;
    }

    /**
     * 影响的记录数
     * 
     * @return 影响的记录数
     */
    public int RowsAffected() {
        // Always 0 here; executeUpdate returns its count directly instead.
        return 0;
    }

    /**
     * 结果
     * 
     * @return 结果
     */
    public int getResult() {
        // Reads column 1 of the first row as an int, then closes the result set and the statement.
        // It returns -1 when there is no result set, no row, or the read fails.
        int nRtn = -1;

        if (m_rs != null) {
            try {
                if (m_rs.next()) {
                    nRtn = m_rs.getInt(1);
                }
                m_rs.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            m_rs = null;
        }
        if (m_ps != null) {
            try {
                m_ps.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            m_ps = null;
        }

        return nRtn;
    }

    /**
     * 转换字符集
     * 
     * @param strSrc
     *            源
     * @return 转换后的字符串
     */
    public String convString(String strSrc) {
        // With CONVERT on, treats each char as an ISO-8859-1 byte and decodes the bytes as GBK;
        // otherwise, or on an encoding error, it returns the input unchanged.
        String strRtn = strSrc;

        if (m_fConvert) {
            try {
                strRtn = new String(strSrc.getBytes("iso8859-1"), "GBK");
            } catch (Exception e) {
            }
        }

        return strRtn;
    }

    /**
     * 去除右侧的空格符
     * 
     * @param strValue
     *            源串
     * @return 转换后的字符串
     */
    public static String rtrim(String strValue) {
        // Strips only trailing space characters, not tabs: "ab  " gives "ab", and null or an
        // all-space string gives "".
        int nLen = 0;
        if (strValue != null)
            nLen = strValue.length();

        int nIndex;
        for (nIndex = nLen - 1; nIndex >= 0; nIndex--) {
            if (strValue.charAt(nIndex) != ' ')
                break;
        }

        if (nIndex >= 0)
            return strValue.substring(0, nIndex + 1);
        else
            return "";
    }

    /**
     * RecordSet transmit
     * 
     * @return 结果集
     */
    public Vector<String[]> getResults(int beginPos, int endPos)
    {
        // Element 0 holds the column names and element 1 the column type names, both taken from
        // the first result set's metadata. Each later element is one row, with values
        // right-trimmed, passed through convString, and null turned into an empty string.
        Vector<String[]> vectResult = new Vector<String[]>();
        String[] result;
        String[] resField;
        try {
            ResultSetMetaData rsmd = null;
            int i, nCols = 0;
            /*
             * assign value
             */
            if (m_rs == null || (rsmd = m_rs.getMetaData()) == null
                    || (nCols = rsmd.getColumnCount()) < 1) {
                // With no result set or no columns, the statement is closed and null is returned.
                if (m_ps != null)
                    m_ps.close();

                m_ps = null;
                return null;
            }

            // get result
            result = new String[nCols];
            resField = new String[nCols];

            /*
             * get title
             */
            for (i = 0; i < nCols; i++) {
                result[i] = rsmd.getColumnName(i + 1);
                resField[i] = rsmd.getColumnTypeName(i + 1);
            }

            vectResult.add(result);
            vectResult.add(resField);

            int nIndex = 0;
            int nMove = 0;
            int nLast = Integer.MAX_VALUE;

            // Paging applies only when beginPos >= 0 and endPos > beginPos. Rows are numbered from
            // 0 across all result sets, and those with beginPos <= index < endPos are kept; for
            // example, 10 and 20 keep rows 10 to 19 and stop at row 20. Any other pair returns
            // every row.
            if (beginPos >= 0 && endPos > beginPos) {
                nMove = beginPos;
                nLast = endPos;
            }

            /*
             * judge is end
             */
            do {
                if (m_rs == null) {
                    // Once getMoreResults has moved on, the next result set is fetched from the
                    // statement.
                    m_rs = m_ps.getResultSet();
                }

                while (m_rs.next()) {
                    if (nIndex >= nLast)
                        break;

                    if (nIndex >= nMove) {
                        result = new String[nCols];

                        for (i = 0; i < nCols; i++) {
                            // CLOB columns are read whole through oracle.sql.CLOB, and a null CLOB
                            // gives an empty string.
                            if (rsmd.getColumnType(i + 1) == java.sql.Types.CLOB) // clob
                            {
                                CLOB clob = (CLOB) m_rs.getObject(i + 1);
                                result[i] = "";

                                if (clob != null)
                                    result[i] = clob.getSubString(
                                            1,
                                            (int) clob.length());
                            } else {
                                result[i] = m_rs.getString(i + 1);
                            }
                            if (result[i] != null)
                                result[i] = this.convString(rtrim(result[i]));
                            else
                                result[i] = "";
                        }
                        vectResult.addElement(result);
                    }

                    nIndex++;
                }

                // Each result set is closed before the next one is requested; the first set's
                // metadata is still used for every later set.
                m_rs.close();
                m_rs = null;
            } while (m_ps.getMoreResults());
        } catch (Exception e) {
            e.printStackTrace();
            // A failure part way gives no result rather than a partial one.
            vectResult.removeAllElements();
        }

        // The statement is closed on every path through here and m_rs is already null, so a second
        // call before the next execute returns null.
        if (m_ps != null) {
            try {
                m_ps.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            m_ps = null;
        }
        // A vector holding only the two header rows is still returned when no rows fall in range;
        // null means there was no result or an error.
        if (vectResult.size() == 0)
            return null;
        else
            return vectResult;
    }

}
