package com.talvirex.InfoAgent;

public class SqlProp
{
	private String		SqlIndex;
	private String		ServPool;
	private int			SqlCacheOpt;
	private int			SqlType;
	private String		SqlStr;
	private String		StrParams;

	/**
	 * Gets the sqlIndex.
	 * @return Returns a String
	 */
	public String getSqlIndex()
	{
		return SqlIndex;
	}

	/**
	 * Sets the sqlIndex.
	 * @param sqlIndex
	 *            The sqlIndex to set
	 */
	public void setSqlIndex(String sqlIndex)
	{
		SqlIndex = sqlIndex;
	}

	/**
	 * Gets the servPool.
	 * @return Returns a String
	 */
	public String getServPool()
	{
		return ServPool;
	}

	/**
	 * Sets the servPool.
	 * @param servPool
	 *            The servPool to set
	 */
	public void setServPool(String servPool)
	{
		ServPool = servPool;
	}

	/**
	 * Gets the sqlCacheOpt.
	 * @return Returns a int
	 */
	public int getSqlCacheOpt()
	{
		return SqlCacheOpt;
	}

	/**
	 * Sets the sqlCacheOpt.
	 * @param sqlCacheOpt
	 *            The sqlCacheOpt to set
	 */
	public void setSqlCacheOpt(int sqlCacheOpt)
	{
		SqlCacheOpt = sqlCacheOpt;
	}

	/**
	 * Gets the sqlType.
	 * @return Returns a int
	 */
	public int getSqlType()
	{
		return SqlType;
	}

	/**
	 * Sets the sqlType.
	 * @param sqlType
	 *            The sqlType to set
	 */
	public void setSqlType(int sqlType)
	{
		SqlType = sqlType;
	}

	/**
	 * Gets the sqlStr.
	 * @return Returns a String
	 */
	public String getSqlStr()
	{
		return SqlStr;
	}

	/**
	 * Sets the sqlStr.
	 * @param sqlStr
	 *            The sqlStr to set
	 */
	public void setSqlStr(String sqlStr)
	{
		SqlStr = sqlStr;
	}

	/**
	 * Gets the strParams.
	 * @return Returns a String
	 */
	public String getStrParams()
	{
		return StrParams;
	}

	/**
	 * Sets the strParams.
	 * @param strParams
	 *            The strParams to set
	 */
	public void setStrParams(String strParams)
	{
		StrParams = strParams;
	}

}
