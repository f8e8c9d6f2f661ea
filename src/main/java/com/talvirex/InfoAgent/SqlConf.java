package com.talvirex.InfoAgent;

public class SqlConf
{
	private String		SQLConfigIndex;
	private String		SQLconfigName;

	private SqlProp[]	sqlProp;

	/**
	 * Gets the sQLConfigIndex.
	 * @return Returns a String
	 */
	public String getSQLConfigIndex()
	{
		return SQLConfigIndex;
	}

	/**
	 * Sets the sQLConfigIndex.
	 * @param configIndex
	 *            The sQLConfigIndex to set
	 */
	public void setSQLConfigIndex(String configIndex)
	{
		SQLConfigIndex = configIndex;
	}

	/**
	 * @return String
	 */
	public String getSQLconfigName()
	{
		return SQLconfigName;
	}

	/**
	 * @param lconfigName
	 *            String
	 */
	public void setSQLconfigName(String lconfigName)
	{
		SQLconfigName = lconfigName;
	}

	/**
	 * Gets the sqlProp.
	 * @return Returns a SqlProp[]
	 */
	public SqlProp[] getSqlProp()
	{
		return sqlProp;
	}

	public SqlProp getSqlProp(int sfunc)
	{
		return sqlProp[sfunc];
	}
	/**
	 * Sets the sqlProp.
	 * @param sqlProp The sqlProp to set
	 */
	public void setSqlProp(SqlProp[] sqlProp)
	{
		this.sqlProp = sqlProp;
	}

}
