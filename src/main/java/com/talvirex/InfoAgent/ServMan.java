/*
 * Loads SQL statement definitions from resource bundles into a two-level table. A master bundle
 * lists numbered configurations, and each one names its own bundle of numbered SQL entries; these
 * become SqlProp objects grouped under a SqlConf. Callers construct the object with the master
 * bundle name, call init(), then look entries up by configuration number and SQL number.
 */
package com.talvirex.InfoAgent;

import java.util.ResourceBundle;

public class ServMan
{

	private String			SqlConfig	= "sqlConf";			// sql配置文件
	/**
	 * Holds the SQL array of the configuration loaded last, because each pass of the outer loop
	 * replaces it.
	 */
	private SqlProp[]		SqlProps;
	private SqlConf[]		SqlConf;

	public ServMan()
	{
		SqlConfig = "sqlConf";
	}

	public ServMan(String sqlPropName)
	{
		SqlConfig = sqlPropName;
	}

	public void init()
	{
		initSqlPropconf();
	}

	public void initSqlPropconf()
	{
		ResourceBundle rb = null;
		ResourceBundle rb2 = null;
		int nIndex = 1;
		int nMaxID = 0;
		String strTemp = null;
		try
		{
			rb = ResourceBundle.getBundle(SqlConfig);
			if (rb != null)
			{
				strTemp = rb.getString("MAXCONFID");
				// Integer.decode accepts prefixed forms, so "0x0A" gives 10 and an array of 11,
				// with slot 0 left null. An unparseable value gives -1, an empty array and no
				// loop.
				nMaxID = getHexIntValue(strTemp) + 1;
				SqlConf = new SqlConf[nMaxID];
				for (; nIndex < nMaxID; nIndex++)
				{
					try
					{
						SqlConf[nIndex] = new SqlConf();
						SqlConf[nIndex].setSQLConfigIndex(rb
								.getString(nIndex + "-CONFIGID"));
						strTemp = rb.getString(nIndex + "-CONFIGNAME");
						SqlConf[nIndex].setSQLconfigName(strTemp);
						rb2 = ResourceBundle.getBundle(strTemp);

						int nIndex2 = 1;
						int nMaxID2 = 0;
						nMaxID2 = getHexIntValue(rb2.getString("MAXSQLID")) + 1;

						SqlProps = new SqlProp[nMaxID2];
						for (; nIndex2 < nMaxID2; nIndex2++)
						{
							try
							{
								SqlProps[nIndex2] = new SqlProp();
								strTemp = rb2.getString(nIndex2 + "-SQLINDEX");
								SqlProps[nIndex2].setSqlIndex(convertString(strTemp));
								SqlProps[nIndex2].setServPool(rb2
										.getString(nIndex2 + "-SERVPOOL"));
								// Missing cache-option or type keys throw, are swallowed, and
								// leave the int field at 0.
								try
								{
									strTemp = rb2.getString(nIndex2 + "-CHECH");
									SqlProps[nIndex2]
											.setSqlCacheOpt(getIntValue(strTemp));
								}
								catch (Exception ex)
								{

								}
								try
								{
									strTemp = rb2.getString(nIndex2 + "-TYPE");
									SqlProps[nIndex2]
											.setSqlType(getIntValue(strTemp));
								}
								catch (Exception ex)
								{
								}
								strTemp = rb2.getString(nIndex2 + "-SQLSTR");
								SqlProps[nIndex2].setSqlStr(convertString(strTemp));
								// The keyword test runs on the unconverted text and overrides any
								// TYPE value with 1 for update, insert and delete.
								strTemp = strTemp.toLowerCase();
								if (strTemp.startsWith("update")
										|| strTemp.startsWith("insert")
										|| strTemp.startsWith("delete"))
								{
									SqlProps[nIndex2].setSqlType(1);
								}
							}
							catch (Exception eee)
							{
								// A failing SQL entry nulls only its own slot; a failing
								// configuration likewise nulls its own slot.
								SqlProps[nIndex2] = null;
							}
						}
						SqlConf[nIndex].setSqlProp(SqlProps);
					}
					catch (Exception eeee)
					{
						SqlConf[nIndex] = null;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private int getIntValue(String strValue)
	{
		return getIntValue(strValue, -1);
	}

	private int getIntValue(String strValue, int nDefValue)
	{
		int nRtn = nDefValue;
		try
		{
			if (strValue != null && !strValue.equals(""))
			{
				nRtn = Integer.parseInt(strValue);
			}
		}
		catch (Exception e)
		{

		}
		return nRtn;
	}

	private int getHexIntValue(String strValue)
	{
		int nRtn = -1;
		try
		{
			if (strValue != null && !strValue.equals(""))
			{
				nRtn = Integer.decode(strValue);
			}
		}
		catch (Exception e)
		{

		}
		return nRtn;
	}

	/**
	 * @return SqlProp
	 */
	public SqlProp getSqlProps(int mfunc)
	{
		if (SqlProps != null)
		{
			// Index 0 and failed entries return null; an index past MAXSQLID throws.
			return SqlProps[mfunc];
		}
		return null;
	}

	public static String convertString(String strName)
	{
		String strRtn = null;
		try
		{
			// Re-decodes the ISO-8859-1 bytes as GB2312; on any exception, including null input,
			// the argument is returned as is.
			strRtn = new String(strName.getBytes("iso8859-1"), "gb2312");
		}
		catch (Exception e)
		{
			strRtn = strName;
		}
		return strRtn;
	}

	/**
	 * Gets the sqlProps.
	 * 
	 * @return Returns a SqlProp[]
	 */
	public SqlProp[] getSqlProps()
	{
		return SqlProps;
	}

	/**
	 * @return SqlProp
	 */
	public SqlProp getSqlProps(int mfunc, int sfunc)
	{
		// Throws NullPointerException for slot 0 or a configuration that failed to load.
		return SqlConf[mfunc].getSqlProp(sfunc);
	}

	/**
	 * @return SqlConf
	 */
	public SqlConf getSqlConf(int mfunc)
	{
		return SqlConf[mfunc];
	}

}
