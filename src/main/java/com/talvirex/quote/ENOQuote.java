/*
 * Static wrappers that each take a pooled ETCConn and fill a QuoteReqResPair with one quote
 * function under application 31000. Each runs it against service LUASERV_ID, returns the
 * connection to the pool, then casts the pair's response to the expected result type. When no
 * connection is available, every wrapper puts an error message in msg and returns null, so callers
 * must check for null and read msg. getZX also splits a multi-code list, sends it comma-joined,
 * and rebuilds the reply in the caller's order with placeholder rows for codes the reply lacks.
 */
package com.talvirex.quote;

import com.talvirex.ENOInterface.ENOMsg;
import com.talvirex.ENOInterface.ETCConn;
import com.talvirex.etcpool.ENOProxy;
import com.talvirex.etcpool.ETCConnMan;
import com.talvirex.genericpool.CommonPool;
import com.talvirex.utils.TCRS;

import java.util.StringTokenizer;
import java.util.Vector;

public class ENOQuote {
	/**
	 * Service id used by every conn.execute call here and by the getMRS query in main.
	 */
	static final int LUASERV_ID = 215;
	public static void main(String[] args)
	{
		ENOMsg msg = new ENOMsg();
		// A fixed query whose result arrives as an array of TCRS row sets; only the first set is
		// printed.
		TCRS []byRtn = ENOProxy.getMRS(LUASERV_ID, 31000, 11, "code=1A0001", msg);
		if (byRtn != null) {
			System.out.println("rtn="+byRtn.length);
			// Walks the first row set with moveNext until IsEof, printing each row.
			while (!byRtn[0].IsEof()) {
				System.out.println(byRtn[0].toString(0));
				byRtn[0].moveNext();
			}
		}else
			System.out.println(msg.getMessage());
		// Pool exit is signalled before System.exit ends the process.
		CommonPool.setExit();
		System.exit(0);
	}
	/**
	 * 执行分时函数，取分时数据
	 * @param strCode 证券代码
	 * @param nFreq 请求方式
	 * */
	public static FSDatas getFS(String strCode, int nFreq, ENOMsg msg)
	{
		// Null when the pool yields no connection, which leads to the error path below.
		ETCConn conn = ETCConnMan.getETCConn();
		if (conn != null) {
			QuoteReqResPair qrrp = new QuoteReqResPair();
			qrrp.setAppFuncNo(31000, QuoteConstant.HQFUNC_FS);
			qrrp.setFSReq(strCode, nFreq);
			conn.execute(18, LUASERV_ID, qrrp, msg);
			// The connection goes back to the pool before the response is read; the response is
			// held by qrrp, not by the connection.
			ETCConnMan.closeETCConn(conn);
			return (FSDatas)qrrp.getResponse();
		}
		// Reached only when no connection was obtained.
		msg.setErrorMsg( "\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25!" );
		return null;
	}
	
	/**
	 * 执行K线函数，取K线数据
	 * @param strCode 证券代码
	 * @param kxType 参考常量
	 * @param nDirect 0=向前复权，1=向后复权，2=不复权
	 * @param nCount K线根数
	 * @param nTech 技术指标个数 0:, 1:MA, 2:EMA, 3:KDJ, 4:MACD, 5:BOLL, 6:SAR, 7:RSI
	 * */
	public static KXTechDatas getKX(String strCode, int kxType, int nDirect, int nCount, int nTech, ENOMsg msg)
	{
		// Same request, return and error pattern as getFS, with the K-line request fields.
		ETCConn conn = ETCConnMan.getETCConn();
		if (conn != null) {
			QuoteReqResPair qrrp = new QuoteReqResPair();
			qrrp.setAppFuncNo(31000, QuoteConstant.HQFUNC_KXTECH);
			qrrp.setKXReq(strCode, kxType, nDirect, nCount, nTech);
			conn.execute(18, LUASERV_ID, qrrp, msg);
			ETCConnMan.closeETCConn(conn);
			return (KXTechDatas)qrrp.getResponse();
		}
		msg.setErrorMsg( "\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25!" );
		return null;
	}
	
	/**
	 * 执行排序函数 获取排序数据 涨幅等
	 * @param market 证券市场 0=全部，大于0=具体市场,具体看市场表 1=上海,int 2=深圳,int
	 * @param type 证券类型 -1=全部,0=指数,1=A股,2=B股,3=ETF基金,4=其它基金,5=封闭基金,6=公司债券,7=企业债券,8=国债
	 * @param sort 排序字段 0=代码,1=涨跌,2=最新价,3=涨跌幅,4=今开盘,5=最高价,6=最低价,7=总手,8=现手,9=涨速
	 *@param direct 排序方向 1=正向，0=反向
	 *@param from 从第几个开始
	 *@param count 一共取多少个数据
	 * */
	public static PXDatas getPX(int market, int type, int sort, int direct, int from, int count, ENOMsg msg)
	{
		// Same pattern again; from and count select a window of the sorted list.
		ETCConn conn = ETCConnMan.getETCConn();
		if (conn != null) {
			QuoteReqResPair qrrp = new QuoteReqResPair();
			qrrp.setAppFuncNo(31000, QuoteConstant.HQFUNC_PX);
			qrrp.setPXReq(market, type, sort, direct, from, count);
			conn.execute(18, LUASERV_ID, qrrp, msg);
			ETCConnMan.closeETCConn(conn);
			return (PXDatas)qrrp.getResponse();
		}
		msg.setErrorMsg( "\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25!" );
		return null;
	}
	
	
	/**
	 * 执行行情函数 获取行情
	 * @param strCodes 一个证券代码或者多个用逗号隔开的证券代码列表
	 * */
	public static ZXDatas getZX(String strCodes, ENOMsg msg)
	{
		Vector vectCodes = null;
		StringBuffer strNewCodes = null;
		// Null or shorter than 6 characters is rejected with an error. Exactly 6 characters is
		// sent unchanged and the reply is not reordered.
		if ( strCodes != null && strCodes.length() >= 6 ) {
			if ( strCodes.length() > 6 ) {
				strNewCodes = new StringBuffer( strCodes.length() );
				vectCodes = new Vector();
				// Splits on '.', ',', ';' and space, so any mix of these works as a separator.
				StringTokenizer st = new StringTokenizer(strCodes, ".,; ");
				while ( st.hasMoreTokens() ) {
					String strTemp = st.nextToken();
					vectCodes.add( strTemp );
					// Rejoins tokens with commas only, e.g. "600000; 000001" becomes
					// "600000,000001", with vectCodes holding both codes in order.
					if ( strNewCodes.length() != 0 )
						strNewCodes.append(',');
					strNewCodes.append( strTemp );
				}
			}
			ETCConn conn = ETCConnMan.getETCConn();
			if (conn != null) {
				QuoteReqResPair qrrp = new QuoteReqResPair();
				qrrp.setAppFuncNo(31000, QuoteConstant.HQFUNC_ZX);
				// vectCodes is null only on the single-code path, where the raw string is sent.
				if ( vectCodes == null )
					qrrp.setZXReq( strCodes );
				else
					qrrp.setZXReq( strNewCodes.toString() );
				conn.execute(18, LUASERV_ID, qrrp, msg);
				ETCConnMan.closeETCConn(conn);
				ZXDatas zxDatas = (ZXDatas)qrrp.getResponse();
				// The rebuilt result has one entry per requested token, so a code requested twice
				// appears twice, both times pointing to the same reply record.
				if ( zxDatas != null && vectCodes != null ) {
					// 按请求的代码顺序重新排列结果，未找到的代码填入占位数据
					ZXDatas zxDatas1 = new ZXDatas();
					// Cast to short to match the wCount field.
					zxDatas1.wCount = (short)vectCodes.size();
					zxDatas1.pData = new ZXData [zxDatas1.wCount];
					int nIndex = 0;
					String strTemp = null;
					int nTemp = 0;
					for ( ; nIndex < zxDatas1.wCount; ++nIndex ) {
						strTemp = (String)vectCodes.get(nIndex);
						// Index of the first reply record whose code matches, or -1.
						nTemp = getZXDatasIndex(zxDatas, strTemp);
						if ( nTemp > -1 ) {
							zxDatas1.pData[nIndex] = zxDatas.pData[nTemp];
						}else{
							// Placeholder row: keeps the requested code, takes a fixed name
							// string, and gets fresh ENOFloat objects so these four fields are
							// never null.
							zxDatas1.pData[nIndex] = new ZXData();
							zxDatas1.pData[nIndex].pszCode = strTemp;
							zxDatas1.pData[nIndex].pszName = "\u9519\u8bef\u4ee3\u7801";
							zxDatas1.pData[nIndex].nZjcj = new ENOFloat();
							zxDatas1.pData[nIndex].nCjje = new ENOFloat();
							zxDatas1.pData[nIndex].nCjss = new ENOFloat();
							zxDatas1.pData[nIndex].nZrsp = new ENOFloat();
						}
					}
					zxDatas = zxDatas1;
				}
				return zxDatas;
			}
			// Reached when the code string was valid but no connection was obtained.
			msg.setErrorMsg( "\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25!" );
		}else{
			msg.setErrorMsg( "\u80a1\u7968\u4ee3\u7801\u9519\u8bef!" );
		}
		return null;
	}
	
	/**
	 * 执行列表函数 获取证券代码列表
	 * @param type 请求的市场
	 * @param strPattern 正则表达式，作为过滤条件
	 * */
	public static StkDatas getStk(int type, String strPattern, ENOMsg msg) 	
	{
		// Same pattern as getFS; strPattern is passed through unchanged in the list request.
		ETCConn conn = ETCConnMan.getETCConn();
		if (conn != null) {
			QuoteReqResPair qrrp = new QuoteReqResPair();
			qrrp.setAppFuncNo(31000, QuoteConstant.HQFUNC_GETSTK);
			qrrp.setStkReq(type, strPattern);
			conn.execute(18, LUASERV_ID, qrrp, msg);
			ETCConnMan.closeETCConn(conn);
			return (StkDatas)qrrp.getResponse();
		}
		msg.setErrorMsg( "\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25!" );
		return null;
	}
	/**
	 * 在ZXDatas中查找某股票代码的索引
	 * */
	private static int getZXDatasIndex(ZXDatas zxDatas, String strCode) {
		// Linear scan over the first wCount records; the first match wins.
		int nRtn= -1;
		for ( int i = 0; i < zxDatas.wCount; ++i ) {
			if ( strCode.equals(zxDatas.pData[i].pszCode) ) {
				nRtn = i;
				break;
			}
		}
		return nRtn;
	}
}
