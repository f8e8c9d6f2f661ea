/*
 * Wraps a JDBC ResultSet as a CRecordset and keeps its own begin and end flags beside the cursor.
 * The constructor moves to the first row straight away, so the getters read the current row at
 * once and callers loop with isEof and moveNext. Getters pass through to the ResultSet by column
 * index or by name. String getters go through the owning database's convString, which requires
 * m_db to be a CJDBCDatabase. getCLOB here reads the column as a plain string, turning null into
 * empty.
 */
package com.talvirex.enodb;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class CJDBCRS extends CRecordset
{

    /**
     * Positions on the first row. m_bof ends true only when there are no rows, so an empty set
     * reports both bof and eof, while a set with rows reports neither. m_bof does not change after
     * this.
     */
    public CJDBCRS(CDatabase db, ResultSet rs)
        throws SQLException
    {
        m_rs = null;
        m_db = null;
        m_colCount = 0;
        m_rs = rs;
        m_db = db;
        try
        {
            m_open = true;
            m_bof = false;
            m_eof = true;
            if(m_rs.next())
                m_eof = false;
            else
                m_bof = true;
            m_colCount = m_rs.getMetaData().getColumnCount();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // Any failure, including a null rs throwing at next(), is rethrown with this same
            // message whatever the real cause was.
            throw new SQLException("ResultSet is null!");
        }
    }

    /**
     * If the driver's close throws, the exception is dropped and m_open stays true, because the
     * reset sits inside the try.
     */
    public void close()
    {
        try
        {
            if(m_open && m_rs != null)
                m_rs.close();
            m_open = false;
        }
        catch(SQLException e) { }
    }

    /**
     * Does not check m_eof first, so every call reaches the driver's next().
     */
    public void moveNext()
        throws SQLException
    {
        m_eof = !m_rs.next();
    }

    /**
     * Advances up to nRow rows and stops early at the end; nRow of zero or less does nothing.
     * Example: on row 1 of 3, move(5) calls next three times, and the third call sets eof.
     */
    public void move(int nRow)
        throws SQLException
    {
        for(int i = 0; i < nRow && !isEof(); i++)
            m_eof = !m_rs.next();

    }

    public ResultSet getResultSet()
    {
        return m_rs;
    }

    public int getColCount()
    {
        return m_colCount;
    }

    public boolean isEof()
    {
        return m_eof;
    }

    public boolean isBof()
    {
        return m_bof;
    }

    public boolean isOpen()
    {
        return m_open;
    }

    public int getInt(int index)
        throws SQLException
    {
        return m_rs.getInt(index);
    }

    public long getLong(int index)
        throws SQLException
    {
        return m_rs.getLong(index);
    }

    public float getFloat(int index)
        throws SQLException
    {
        return m_rs.getFloat(index);
    }

    public double getDouble(int index)
        throws SQLException
    {
        return m_rs.getDouble(index);
    }

    public String getString(int index)
        throws SQLException
    {
        return convertString(m_rs.getString(index));
    }

    /**
     * With fNull true, an SQL NULL becomes "" before conversion, so callers get "" instead of
     * null.
     */
    public String getString(int index, boolean fNull)
        throws SQLException
    {
        String tmp = m_rs.getString(index);
        if(tmp == null && fNull)
            tmp = "";
        return convertString(tmp);
    }

    /**
     * The cast throws ClassCastException when the owning database is not a CJDBCDatabase.
     */
    protected String convertString(String strSrc)
    {
        return ((CJDBCDatabase)m_db).convString(strSrc);
    }

    public Object getObject(int index)
        throws SQLException
    {
        return m_rs.getObject(index);
    }

    public Object getObject(String field)
        throws SQLException
    {
        return m_rs.getObject(field);
    }

    public int getInt(String field)
        throws SQLException
    {
        return m_rs.getInt(field);
    }

    public long getLong(String field)
        throws SQLException
    {
        return m_rs.getLong(field);
    }

    public float getFloat(String field)
        throws SQLException
    {
        return m_rs.getFloat(field);
    }

    public double getDouble(String field)
        throws SQLException
    {
        return m_rs.getDouble(field);
    }

    public String getString(String field)
        throws SQLException
    {
        return convertString(m_rs.getString(field));
    }

    public String getString(String field, boolean fNull)
        throws SQLException
    {
        String tmp = m_rs.getString(field);
        if(tmp == null && fNull)
            tmp = "";
        return convertString(tmp);
    }

    /**
     * The driver returns a java.sql.Date, which is a subclass of java.util.Date, so it is returned
     * without conversion.
     */
    public Date getUtilDate(int index)
        throws SQLException
    {
        return m_rs.getDate(index);
    }

    public Date getUtilDate(String field)
        throws SQLException
    {
        return m_rs.getDate(field);
    }

    public byte[] getBytes(int index)
        throws SQLException
    {
        return m_rs.getBytes(index);
    }

    public byte[] getBytes(String field)
        throws SQLException
    {
        return m_rs.getBytes(field);
    }

    /**
     * Reads the CLOB as a string with NULL mapped to "", and the text passes through
     * convertString.
     */
    public String getCLOB(String field)
        throws Exception
    {
        return getString(field, true);
    }

    public String getCLOB(int index)
        throws Exception
    {
        return getString(index, true);
    }

    protected CDatabase m_db;
    protected ResultSet m_rs;
    protected boolean m_open;
    protected boolean m_eof;
    protected boolean m_bof;
    protected int m_colCount;
}
