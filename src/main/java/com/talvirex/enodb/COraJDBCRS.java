/*
 * Oracle recordset that reads CLOB columns as Oracle CLOB objects and returns their full text;
 * everything else is inherited from CJDBCRS.
 */
package com.talvirex.enodb;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sql.CLOB;

public class COraJDBCRS extends CJDBCRS
{

    public COraJDBCRS(CDatabase db, ResultSet rs)
        throws SQLException
    {
        super(db, rs);
    }

    /**
     * CLOB positions start at 1, so (1, length) is the whole value. SQL NULL gives "", and the
     * text skips convertString.
     */
    public String getCLOB(String field)
        throws Exception
    {
        String strRtn = "";
        CLOB clob = (CLOB)m_rs.getObject(field);
        if(clob != null)
            strRtn = clob.getSubString(1L, (int)clob.length());
        return strRtn;
    }

    public String getCLOB(int index)
        throws Exception
    {
        String strRtn = "";
        CLOB clob = (CLOB)m_rs.getObject(index);
        if(clob != null)
            strRtn = clob.getSubString(1L, (int)clob.length());
        return strRtn;
    }
}
