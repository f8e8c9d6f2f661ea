package com.talvirex.InfoAgent;

import com.talvirex.tcrs.ENORecordset;
import com.talvirex.utils.StringUtils;
import com.talvirex.utils.URLUtils;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 *
 * 类说明：
 */
public class InfoAgent extends URLUtils {
	protected boolean m_fPageMove;
	/**
	 * collect cgi request params.
	 */
	protected Hashtable<String, String> m_hashParams;
	/**
	 * return errmsg when call InfoAgent functs.
	 */
	protected String m_strErrMsg;
	/**
	 * 构造函数
	 */
	public InfoAgent() {
		m_hashParams = new Hashtable<String, String>();
		m_fPageMove = false;
	}

	/**
	 * pageMove方法
	 * @param fPageMove 是否分页.
	 */
	public void setPageMove(boolean fPageMove) {
		m_fPageMove = fPageMove;
	}

	/**
	 * 参数解析
	 * @param strParams 参数(字符串形式)
	 */
	protected void parseParam(String strParams) {
		if (strParams == null)
			return;
		// "a=1&b=x%20y" stores a as "1" and b URL-decoded. Empty tokens and tokens without '='
		// are skipped, and a repeated key keeps the last value.
		StringTokenizer st = new StringTokenizer(strParams, "&");
		int nPos;
		String strKey;
		String strValue;
		while (st.hasMoreTokens()) {
			strKey = st.nextToken();
			nPos = strKey.indexOf('=');
			if (nPos == -1)
				continue;
			strValue = strKey.substring(nPos + 1);
			strKey = strKey.substring(0, nPos);
			try {
				m_hashParams.put(strKey, StringUtils.urldecode(strValue));
			} catch (Exception e) {
				// If decoding fails, the raw value is kept.
				m_hashParams.put(strKey, strValue);
			}
		}
	}

	/**
	 * 得到参数
	 * @param strKey key 值
	 * @return 返回参数
	 */
	protected int getParam(String strKey) {
		// A missing or non-numeric value gives 0.
		int nRtn = 0;
		String strValue = m_hashParams.get(strKey);
		if (strValue != null) {
			try {
				nRtn = Integer.parseInt(strValue);
			} catch (Exception e) {
			}
		}
		return nRtn;
	}

	/**
	 * 得到PageSize
	 * @return pagesize
	 */
	protected int getPageSize() {
		int nRtn = 0;
		// With page move off, both page size and page number are 0.
		if (m_fPageMove) {
			nRtn = getParam("pagesize");
		}
		return nRtn;
	}

	/**
	 * 得到 PageNum
	 * @return pagenum
	 */
	protected int getPageNum() {
		int nRtn = 0;
		if (m_fPageMove) {
			nRtn = getParam("pagenum");
		}
		return nRtn;
	}

	/**
	 * 得到错误信息
	 * @return errmsg
	 */
	public String getErrMsg() {
		return m_strErrMsg;
	}

	/**
	 * 执行
	 * @param mfunc 模板功能号
	 * @param sfunc 本地功能号
	 * @param servPool 服务池
	 * @param  strParam 参数(字符串形式)
	 * @param cacheOpt 缓存选项
	 * @param type 类型
	 * @return 返回数值
	 */
	//exec by ini mfunc & sfunc
	public ENORecordset[] execute(int mfunc, int sfunc, String servPool,
	                              String strParam, int cacheOpt, int type) {
		return null;
	}

	/**
	 * 执行
	 * @param SQLstr SQL语句
	 * @param servPool 服务池
	 * @param type 类型
	 * @param cacheOpt 缓存选项
	 * @param strParam 参数(字符串形式)
	 * @return 返回数值
	 */
	//exec sql directly
	public ENORecordset[] execute(String SQLstr, String servPool, int type,
	                              int cacheOpt, String strParam) {
		return null;
	}

	/**
	 * 执行
	 * @param mfunc 模板功能号
	 * @param sfunc 本地功能号
	 * @param serPool 缓存池
	 * @param strParam 参数(字符串形式)
	 * @param cacheOpt 缓存选项
	 * @return 返回数值
	 */
	//----------other exec use mfunc & sfunc
	public ENORecordset[] execute(int mfunc, int sfunc, String serPool,
	                              String strParam, int cacheOpt) {
		// Type -1 is passed through unchanged; InfoAgentLocal only replaces -3 with the configured
		// type.
		int type = -1;
		return execute(mfunc, sfunc, serPool, strParam, cacheOpt, type);
	}

	/**
	 * 执行
	 * @param mfunc 模板功能号
	 * @param sfunc 本地功能号
	 * @param serPool 缓存池
	 * @param strParam 参数(字符串形式)
	 * @return 返回数值
	 */
	public ENORecordset[] execute(int mfunc, int sfunc, String serPool,
	                              String strParam) {
		return execute(mfunc, sfunc, serPool, strParam, 0);
	}

	/**
	 * 执行
	 * @param mfunc 模板功能号
	 * @param sfunc 本地功能号
	 * @param servPool 服务池
	 * @return 返回数值
	 */
	public ENORecordset[] execute(int mfunc, int sfunc, String servPool) {
		return execute(mfunc, sfunc, servPool, getParams());
	}

	/**
	 * 执行
	 * @param mfunc 模板功能号
	 * @param sfunc 本地功能号
	 * @param cacheOpt 缓存选项
	 * @return 返回数值
	 */
	public ENORecordset[] execute(int mfunc, int sfunc, int cacheOpt) {
		// Without an explicit pool, calls use the "sqleno" pool.
		String servPool = "sqleno";
		return execute(mfunc, sfunc, servPool, getParams(), cacheOpt);
	}

	/**
	 * 执行
	 * @param mfunc 模板功能号
	 * @param sfunc 本地功能号
	 * @return 返回数值
	 */
	public ENORecordset[] execute(int mfunc, int sfunc) {
		// In InfoAgentLocal, -3 means take the cache option from the configured SqlProp.
		return execute(mfunc, sfunc, -3);
	}

	/**
	 * 执行
	 * @param SQLstr SQL语句
	 * @return 返回数值
	 */
	//excute by sql
	public ENORecordset[] execute(String SQLstr) {
		return execute(SQLstr, "sqleno");
	}

	/**
	 * 执行
	 * @param SQLstr SQL语句
	 * @param cacheOpt 缓存选项
	 * @return 返回数值
	 */
	public ENORecordset[] execute(String SQLstr, int cacheOpt) {
		return execute(SQLstr, "sqleno", 0, cacheOpt, getParams());
	}

	/**
	 * 执行
	 * @param SQLstr SQL语句
	 * @param servPool 服务池
	 * @return 返回数值
	 */
	public ENORecordset[] execute(String SQLstr, String servPool) {
		return execute(SQLstr, servPool, -3);
	}

	/**
	 * 执行
	 * @param SQLstr SQL语句
	 * @param servPool 服务池
	 * @param type 类型
	 * @return 返回数值
	 */
	public ENORecordset[] execute(String SQLstr, String servPool, int type) {
		// -3 is the cache option placeholder here as well.
		return execute(SQLstr, servPool, type, -3);
	}

	/**
	 * 执行
	 * @param SQLstr SQL语句
	 * @param servPool 服务池
	 * @param strParam 参数(字符串形式)
	 * @return 返回数值
	 */
	public ENORecordset[] execute(String SQLstr, String servPool,
	                              String strParam) {
		// Type -1 is kept as given; cache option -3 is resolved by the subclass.
		return execute(SQLstr, servPool, -1, -3, strParam);
	}

	/**
	 * 执行
	 * @param SQLstr SQL语句
	 * @param servPool 服务池
	 * @param type 类型
	 * @param cacheOpt 缓存选项
	 * @return 返回数值
	 */
	public ENORecordset[] execute(String SQLstr, String servPool, int type,
	                              int cacheOpt) {
		return execute(SQLstr, servPool, type, cacheOpt, getParams());
	}
}
