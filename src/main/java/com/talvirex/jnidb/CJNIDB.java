/*
 * Declares database operations implemented in the native library EJDB. The library is loaded when
 * the class is first initialized, and if it cannot be found that initialization fails.
 */
package com.talvirex.jnidb;

import java.util.Vector;

public class CJNIDB
{
	int m_unique_id = 0;

	static
	{
		System.loadLibrary("EJDB");
	}
	public native boolean connect(String dsn,String username,String password,int type);
	public native void execute();
	public native boolean isResultSet();
	public native int RowsAffected();
	public native void close();
	public native void setCommandText(String sql_str);
	public native void setParam(String name,String value);
	public native void setParam(String name,int value);
	public native int getResult();
	public native Vector getResults(int StartRow,int RowCount);



}
