/*
 * Base recordset whose methods are all inert defaults: navigation does nothing, isEof, isBof and
 * isOpen report true, numeric getters return zero, and object getters return null. Subclasses
 * override what their source supports and keep these defaults for the rest, so a bare instance
 * behaves like an open, empty set.
 */
package com.talvirex.enodb;

import java.util.Date;

public class CRecordset
{

    public CRecordset()
    {
    }

    public void close()
    {
    }

    public void moveNext()
        throws Exception
    {
    }

    public void move(int nRow)
        throws Exception
    {
    }

    /**
     * Returning true means a loop of the form while (!rs.isEof()) runs zero times on a recordset
     * that does not override this.
     */
    public boolean isEof()
    {
        return true;
    }

    public boolean isBof()
    {
        return true;
    }

    public boolean isOpen()
    {
        return true;
    }

    public int getInt(int index)
        throws Exception
    {
        return 0;
    }

    public long getLong(int index)
        throws Exception
    {
        return 0L;
    }

    public float getFloat(int index)
        throws Exception
    {
        return 0.0F;
    }

    public double getDouble(int index)
        throws Exception
    {
        return 0.0D;
    }

    public String getString(int index)
        throws Exception
    {
        return null;
    }

    public String getString(int index, boolean fNull)
        throws Exception
    {
        return null;
    }

    public String getCLOB(int index)
        throws Exception
    {
        return null;
    }

    public Object getObject(int index)
        throws Exception
    {
        return null;
    }

    public Object getObject(String field)
        throws Exception
    {
        return null;
    }

    public int getInt(String field)
        throws Exception
    {
        return 0;
    }

    public long getLong(String field)
        throws Exception
    {
        return 0L;
    }

    public float getFloat(String field)
        throws Exception
    {
        return 0.0F;
    }

    public double getDouble(String field)
        throws Exception
    {
        return 0.0D;
    }

    public String getString(String field)
        throws Exception
    {
        return null;
    }

    public String getString(String field, boolean fNull)
        throws Exception
    {
        return null;
    }

    public String getCLOB(String field)
        throws Exception
    {
        return null;
    }

    /**
     * CJDBCRS provides dates through getUtilDate and does not override this, so calling getDate on
     * one returns null.
     */
    public Date getDate(int index)
        throws Exception
    {
        return null;
    }

    public Date getDate(String field)
        throws Exception
    {
        return null;
    }

    public byte[] getBytes(int index)
        throws Exception
    {
        return null;
    }

    public byte[] getBytes(String field)
        throws Exception
    {
        return null;
    }
}
