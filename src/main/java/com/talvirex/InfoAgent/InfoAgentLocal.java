package com.talvirex.InfoAgent;

import com.talvirex.CacheMan.CacheMan;
import com.talvirex.dbpool.ENOPoolFactory;
import com.talvirex.enodb.CDatabase;
import com.talvirex.tcrs.ENORecordset;
import com.talvirex.tcrs.TCRSField;

import java.util.Enumeration;
import java.util.Vector;

/**
 *
 * 类说明： 数据库连接操作实现
 * InfoAgent In Local.
 */
public class InfoAgentLocal extends InfoAgent {
	/**
	 * Shared by all instances and loaded once from "sqlConf" by init().
	 */
	private static volatile ServMan m_servMan = null;
	private Vector<?> m_vectRes = null;

	/**
	 * 构造函数
	 */
	public InfoAgentLocal() {
		super();
	}

	/**
	 * 初始化方法
	 */
	public static synchronized void init() {
		if (m_servMan == null) {
			// Published only after init(), so other threads never see a half-loaded manager.
			ServMan servMan = new ServMan("sqlConf");
			servMan.init();
			m_servMan = servMan;
		}
	}

	/**
	 * 由sql语句查询的到整形结果
	 * @param db 数据库
	 * @param st sql语句属性
	 * @return 返回结果
	 */
	private int getIntRes(CDatabase db, SqlProp st) {
		String strSQL = st.getSqlStr();

		boolean fUpdate;
		int nRtn = 0;
		if (strSQL == null)
			return nRtn;
		fUpdate = true;
		//select/exec/call without "for update" is run as a query, anything else as an update
		if (strSQL.indexOf("for update") == -1 &&
			(strSQL.startsWith("select") || strSQL.startsWith("exec") ||
				strSQL.startsWith("call")))
			fUpdate = false;
		db.setCommandText(strSQL);
		// A non-empty parameter string is also bound whole under the name "param".
		if (st.getStrParams() != null && !st.getStrParams().equals("")) {
			db.setParam("param", st.getStrParams());
		}
		// Every parsed request parameter is bound by its own name as well.
		setParams(db);
		if (!fUpdate) {
			db.execute();
			nRtn = db.getResult();
		} else
			nRtn = db.executeUpdate();
		return nRtn;
	}

	/**
	 * 设置参数
	 * @param db 数据库
	 */
	private void setParams(CDatabase db) {
		Enumeration<String> enum1 = m_hashParams.keys();
		String strKey, strValue;
		while (enum1.hasMoreElements()) {
			strKey = enum1.nextElement();
			strValue = m_hashParams.get(strKey);
			db.setParam(strKey, strValue);
		}
	}

	/**
	 * 执行sql语句
	 * @param db 数据库
	 * @param st sql语句属性
	 * @param nPageNum 页号
	 * @param nPageSize 页大小
	 * @return 返回结果(向量类型)
	 */
	private Vector<?> execSQL(CDatabase db, SqlProp st, int nPageNum, int nPageSize) {
		String strSQL = st.getSqlStr();
		Vector<?> vectRtn = null;
		if (strSQL == null)
			return vectRtn;
		db.setCommandText(strSQL);
		if (st.getStrParams() != null && !st.getStrParams().equals("")) {
			db.setParam("param", st.getStrParams());
		}
		setParams(db);
		db.execute();
		// Page 3 of size 20 asks for rows 40 to 60. With page move off both bounds are 0.
		vectRtn = db.getResults((nPageNum - 1) * nPageSize, nPageNum * nPageSize);
		return vectRtn;
	}

	/**
	 * 执行方法
	 * @param mfunc 模板功能号
	 * @param sfunc 本地功能号
	 * @param servPool 服务池
	 * @param strParam 参数(字符串形式)
	 * @param nCacheParam 缓存选项
	 * @param type 类型
	 * @return 返回数值
	 */
	@Override
	public ENORecordset[] execute(int mfunc, int sfunc, String servPool,
	                              String strParam, int nCacheParam, int type) {
		// Only rtn[0] is ever filled; the other nine entries stay null.
		ENORecordset rtn[] = new ENORecordset[10];

		if (m_servMan == null) {
			init();
		}
		SqlProp st = m_servMan.getSqlProps(mfunc, sfunc);
		if (st == null) {
			System.out.println("没有找到对应的功能号");
			return rtn;
		}
		if (servPool != null)
			st.setServPool(servPool); //set temp servpool info.
		//type利用进行相应的转换
		if (type == -3)
			type = st.getSqlType();
		//nCacheParam 利用进行相应的转换
		if (nCacheParam == -3)
			nCacheParam = st.getSqlCacheOpt();
		// Positive cache options are forced to 0, so only 0 or negative values reach CacheMan.
		if (nCacheParam > 0)
			nCacheParam = 0;
		String tempStr = st.getSqlStr().toLowerCase();

		//insert/update/delete are always run as updates
		if (tempStr.startsWith("insert") || tempStr.startsWith("update") ||
			tempStr.startsWith("delete"))
		{
			// Statement type 1 marks an update, whatever type was passed in.
			st.setSqlType(1);
		} else
			st.setSqlType(type);
		//对st进行重新SET
		st.setSqlCacheOpt(nCacheParam);
		if (st != null) {
			int nCache = st.getSqlCacheOpt();
			String strKey;
			if (nCacheParam != -3)
				nCache = nCacheParam;
			// mfunc 3, sfunc 7 and params "a=1" give the key "|3|7|?a=1". A null strParam appears
			// as "null".
			strKey = '|' + String.valueOf(mfunc) + '|' + String.valueOf(sfunc) +
				"|?" + strParam;
			rtn[0] = (ENORecordset) CacheMan.getInstance().get(strKey, nCache);
			if (rtn[0] == null) {
				rtn[0] = executeNoCache(st, strParam);
				// Only non-null results are cached.
				if (rtn[0] != null)
					CacheMan.getInstance().put(strKey, rtn[0], nCache);
			}
		} else {
			System.out.println("Error Conf file:(" + mfunc + "," + sfunc + ")");
		}
		return rtn;
	}

	/**
	 * 执行方法
	 * @param SQLstr SQL语句
	 * @param servPool 服务池
	 * @param type 类型
	 * @param cacheParam 缓存选项
	 * @param strParam 参数(字符串形式)
	 * @return 返回数值
	 */
	@Override
	public ENORecordset[] execute(String SQLstr, String servPool, int type,
	                              int cacheParam, String strParam) {
		ENORecordset[] rtn = new ENORecordset[10];
		SqlProp st = new SqlProp();

		st.setServPool(servPool);
		if (cacheParam > 0)
			cacheParam = 0;
		st.setSqlCacheOpt(cacheParam);
		//insert/update/delete are always run as updates

		String tempStr = SQLstr.toLowerCase();

		if (tempStr.startsWith("insert") || tempStr.startsWith("update") ||
			tempStr.startsWith("delete")) {
			st.setSqlType(1);
		} else
			st.setSqlType(type);
		st.setSqlStr(SQLstr);
		st.setStrParams(strParam); //setting param for execute
		if (st != null) {
			int nCache = st.getSqlCacheOpt();
			String strKey;
			if (cacheParam != -3)
				nCache = cacheParam;
			// "select x" with params "a=1" gives the key "|select x|?a=1".
			strKey = '|' + SQLstr + "|?" + strParam;
			rtn[0] = (ENORecordset) CacheMan.getInstance().get(strKey, nCache);
			if (rtn[0] == null) {
				rtn[0] = executeNoCache(st, strParam);
				if (rtn[0] != null)
					CacheMan.getInstance().put(strKey, rtn[0], nCache);
			}
		} else {
			System.out.println("Error Conf file:(" + SQLstr + ")");
		}
		return rtn;
	}

	/**
	 * 不经缓存执行
	 * @param st sql语句属性
	 * @param strParam 参数
	 * @return 返回数值
	 */
	private ENORecordset executeNoCache(SqlProp st, String strParam) {
		ENORecordset res = new ENORecordset();
		int affectRows = -1;
		int nPageSize = 0;
		boolean fZeroCount = false;
		CDatabase db = null;
		if (st != null) {
			db = ENOPoolFactory.getDatabase(st.getServPool());
			// parseParam fills m_hashParams, which is cleared at the end so values do not carry
			// into the next call.
			parseParam(strParam);
			if (st.getSqlType() == 1) { //update操作
				affectRows = getIntRes(db, st);
				res = setAffectRows(res, affectRows);

				if (affectRows > -1) { //value > -1 execute succeed.
					nPageSize = getParam("pagesize");
					// With pagesize 20 and 5 affected rows, pagesize becomes "5".
					if (nPageSize > 0 && affectRows < nPageSize) {
						if (affectRows == 0)
							fZeroCount = true;
						m_hashParams.put("pagesize", affectRows + "");
					}
				}
			}
			if (st.getSqlType() != 1 && !fZeroCount) { //查询sql语句
				m_vectRes = execSQL(db, st, getPageNum(), getPageSize());
				res = setTCRes(res);
			}
			// The connection goes back to the pool it was taken from.
			ENOPoolFactory.closeDatabase(st.getServPool(), db);
		} else {
			m_strErrMsg = "功能号错误!";
		}
		m_hashParams.clear();
		return res;
	}

	/**
	 * 设置影响行数
	 * @param res 结果集
	 * @param nAffectRows 结果
	 * @return 结果集
	 */
	private ENORecordset setAffectRows(ENORecordset res, int nAffectRows) {
		String tempStr = String.valueOf(nAffectRows);
		TCRSField fdsc = null;
		String FieldName = "m_nValue";
		// An update result is one field, m_nValue, with one record holding the affected row count
		// as text.
		fdsc = new TCRSField(FieldName, 101);
		res.insertField(fdsc, -1);
		res.insertRecord(-1);
		res.UpdateRecord(0, tempStr);
		return res;
	}

	/**
	 * 设置结果集
	 * @param res ENORecordset(结果集)
	 * @return 返回结果集
	 */
	private ENORecordset setTCRes(ENORecordset res) {
		if (m_vectRes == null)
			System.err.println("结果集为NULL");
		int indexRows = 0, indexCol = 0;
		TCRSField fdsc = null;
		// m_vectRes holds field names in row 0, field types in row 1, and data from row 2 on.
		for (indexCol = 0; indexCol < this.getCols(); indexCol++) {
			String FieldName = getFieldName(indexCol);
			fdsc = new TCRSField(FieldName, 101);
			res.insertField(fdsc, -1);
		}
		res.fetchFirst();
		for (indexRows = 0; indexRows < this.getRows(); indexRows++) {
			indexCol = 0;
			res.insertRecord(-1);
			for (indexCol = 0; indexCol < this.getCols(); indexCol++) {
				res.UpdateRecord(indexCol, this.getString(indexRows, indexCol));
			}
			res.fetchNext();
		}
		res.fetchFirst();
		return res;
	}

	/**
	 * 得到字符串
	 * @param nRow 行
	 * @param nCol 列
	 * @return 返回数值
	 */
	private String getString(int nRow, int nCol) {
		String strRtn = "";
		if (m_vectRes != null)
			strRtn = ((String[]) m_vectRes.get(nRow + 2))[nCol];
		// Values are trimmed; an absent result gives "".
		return strRtn.trim();
	}

	/**
	 * 得到列
	 * @return 列
	 */
	private int getCols() {
		int nRtn = 0;
		if (m_vectRes != null && m_vectRes.size() > 0)
			nRtn = ((String[]) m_vectRes.get(0)).length;
		return nRtn;
	}

	/**
	 * 得到行
	 * @return 行
	 */
	private int getRows() {
		int nRtn = 0;
		// Size minus the two heading rows, so 5 entries give 3 data rows.
		if (m_vectRes != null)
			nRtn = m_vectRes.size() - 2;
		return nRtn;
	}

	/**
	 * 得到fieldName方法
	 * @param nCol 列
	 * @return 返回fieldName
	 */
	private String getFieldName(int nCol) {
		String strRtn = "";
		if (m_vectRes != null && m_vectRes.size() > 0)
			strRtn = ((String[]) m_vectRes.get(0))[nCol];
		return strRtn;
	}

	/**
	 * 得到FieldType
	 * @param nCol 列
	 * @return 返回FieldType
	 */
	private String getFieldType(int nCol) {
		String strRtn = "";
		if (m_vectRes != null && m_vectRes.size() > 0)
			strRtn = ((String[]) m_vectRes.get(1))[nCol];

		return strRtn;
	}
}
