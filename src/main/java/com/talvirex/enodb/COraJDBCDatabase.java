/*
 * Oracle variant of CJDBCDatabase. It streams long text parameters, writes CLOB values through
 * SELECT statements that lock the row, registers a cursor out-parameter on callable statements,
 * and returns COraJDBCRS recordsets. executeUpdate works on inherited state: m_strSQL, m_strCLOB,
 * m_ps, m_conn and m_vectParamName.
 */
package com.talvirex.enodb;

import java.io.BufferedWriter;
import java.io.StringReader;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.util.Vector;

import oracle.jdbc.OracleTypes;
import oracle.jdbc.internal.OracleResultSet;
import oracle.sql.CLOB;

public class COraJDBCDatabase extends CJDBCDatabase
{

    public COraJDBCDatabase()
    {
    }

    /**
     * Joins all arguments with spaces into one SQL command, connects with the "oraTest" bundle and
     * executes. It prints how many entries getResults(0, 0) returned and, if any exist, the lines
     * of the first entry, which must be a String[].
     */
    public static void main(String args[])
    {
        COraJDBCDatabase cOraJDBCDatabase = new COraJDBCDatabase();
        cOraJDBCDatabase.connect("oraTest");
        String strCommand = "";
        for(int i = 0; i < args.length; i++)
            strCommand += args[i] + " ";

        cOraJDBCDatabase.setCommandText(strCommand);
        cOraJDBCDatabase.execute();
        Vector vectRes = cOraJDBCDatabase.getResults(0, 0);
        int nSize = 0;
        if(vectRes != null)
            nSize = vectRes.size();
        System.out.println("exec records = " + nSize);
        String strMsgs[] = null;
        if(nSize > 0)
        {
            strMsgs = (String[])vectRes.get(0);
            for(int i = 0; i < strMsgs.length; i++)
                System.out.println(strMsgs[i]);
        }
    }

    /**
     * Any casing of the literal "null" binds SQL NULL. Other values are bound as a character
     * stream of their length. A null pValue throws inside the try and is dropped silently, leaving
     * the parameter unset.
     */
    public void setParamLong(int nIndex, String pValue)
    {
        try
        {
            if(m_ps != null)
            {
                if(pValue.toLowerCase().equals("null"))
                    m_ps.setString(nIndex, null);
                else
                    m_ps.setCharacterStream(nIndex, new StringReader(pValue), pValue.length());
                if(m_fDebug)
                    System.out.println("param" + nIndex + "=" + pValue);
            }
        }
        catch(Exception e) { }
    }

    public int executeUpdate()
    {
        int nRtn = -1;
        SQLParam sp = null;
        // Only SQL containing lowercase "for update" takes the CLOB path. For example, "select doc
        // from t where id=1 for update" does; upper-case "FOR UPDATE" and all other statements go
        // to the base executeUpdate.
        if(m_strSQL.indexOf("for update") <= -1)
            return super.executeUpdate();
        try
        {
            prepareExec();
            // Turns auto-commit off so the row lock taken by the select holds while the CLOB is
            // written and until the commit.
            m_conn.setAutoCommit(false);
            try
            {
                if(m_ps != null)
                {
                    ResultSet rs = m_ps.executeQuery();
                    // Only the first column of the first row is written, and it must be an Oracle
                    // CLOB. The method returns 1 when a row was found and 0 when none was.
                    if(rs.next())
                    {
                        CLOB clob = ((OracleResultSet)rs).getCLOB(1);
                        BufferedWriter writer = new BufferedWriter(clob.getCharacterOutputStream());
                        writer.write(m_strCLOB, 0, m_strCLOB.length());
                        writer.close();
                        nRtn = 1;
                    } else
                    {
                        nRtn = 0;
                    }
                    m_vectParamName.removeAllElements();
                    rs.close();
                    m_ps.close();
                    m_ps = null;
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
                m_conn.rollback();
                nRtn = -1;
                m_ps.close();
                m_ps = null;
            }
            // After the inner rollback the commit has nothing to write, and -1 is returned.
            m_conn.commit();
            m_conn.setAutoCommit(true);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            close();
            m_rs = null;
            m_ps = null;
            nRtn = -1;
        }
        return nRtn;
    }

    public boolean isOracle()
    {
        return true;
    }

    /**
     * Registers parameter 1 as an Oracle cursor out-parameter, so the cursor must be the first
     * placeholder. If m_ps is not a CallableStatement, the cast error is swallowed.
     */
    protected void beforeSetParams()
    {
        try
        {
            ((CallableStatement)m_ps).registerOutParameter(1, OracleTypes.CURSOR);
        }
        catch(Exception e) { }
    }

    /**
     * Wraps the current result in a COraJDBCRS, which already stands on the first row. Returns
     * null when there is no result or the wrap fails.
     */
    public CRecordset getResultSet()
    {
        if(m_rs != null)
        {
            try
            {
                return new COraJDBCRS(this, m_rs);
            }
            catch(Exception e)
            {
                e.printStackTrace();
                return null;
            }
        } else
        {
            return null;
        }
    }
}
