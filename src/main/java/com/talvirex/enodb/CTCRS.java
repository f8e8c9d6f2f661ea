/*
 * Recordset that keeps every CRecordset default unchanged.
 */
package com.talvirex.enodb;

public class CTCRS extends CRecordset
{

    public CTCRS()
    {
    }
}
