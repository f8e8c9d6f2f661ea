/*
 * Runs the ETC client classes, ENOQuote, ENOProxy, ETCConnMan and ETCConn, against a local
 * ETCStandIn server started once on ServerPORT2 from the ETCProp bundle and stopped after all
 * tests. Its replies come from stubs/etc-standin.txt, so the codes, prices and counts expected
 * below are the ones in that file. Only the first test is ordered; the others do not depend on
 * each other's order.
 */
package com.talvirex.etcpool;

import com.talvirex.ENOInterface.ENOMsg;
import com.talvirex.ENOInterface.EProxyPair;
import com.talvirex.ENOInterface.ETCConn;
import com.talvirex.ENOInterface.ServConfig;
import com.talvirex.InfoAgent.ETCRSPair;
import com.talvirex.Test.ESCMImpl;
import com.talvirex.etcstub.ETCStandIn;
import com.talvirex.genericpool.CommonPool;
import com.talvirex.genericpool.PoolObjectFactory;
import com.talvirex.quote.ENOQuote;
import com.talvirex.quote.FSDatas;
import com.talvirex.quote.KXTechDatas;
import com.talvirex.quote.PXDatas;
import com.talvirex.quote.QuoteConstant;
import com.talvirex.quote.StkDatas;
import com.talvirex.quote.ZXDatas;
import com.talvirex.tcrs.ENORecordset;
import com.talvirex.utils.StringUtilsTest;
import com.talvirex.utils.TCRS;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The ETC jobs against the stand-in server on the second port of the test ETCProp; the first
 * port has nothing listening, so every first connect fails over.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ETCClientTest {
	static final ResourceBundle RB = ResourceBundle.getBundle("ETCProp");
	static ETCStandIn s_standIn;

	@BeforeAll
	static void start() throws Exception {
		s_standIn = ETCStandIn.start(Integer.parseInt(RB.getString("ServerPORT2")), "stubs/etc-standin.txt");
	}

	@AfterAll
	static void stop() throws Exception {
		s_standIn.stop();
	}

	@Test
	@Order(1)	// before ESCMImpl.main, which stops the pool monitors when it ends
	void requestsLeavePoolMonitorsRunning() throws Exception {
		// Three requests go through the ETC pools; a separate CommonPool with a recording factory
		// then shows its monitor still destroys an idle object, so those requests did not stop the
		// monitors.
		assertNotNull(ENOQuote.getFS("600000", 0, new ENOMsg()));
		assertNotNull(ENOProxy.getData(215, 100, 5, "code=600000".getBytes(), "", true, new ENOMsg()));
		assertNotNull(ENOProxy.getRS(215, 100, 5, "code=600000", "", true, new ENOMsg()));
		List<Object> destroyed = new Vector<Object>();
		CommonPool pool = new CommonPool();
		pool.setFactory(new PoolObjectFactory() {
			public Object makeObject() { return "idle"; }
			public void destroyObject(Object obj) { destroyed.add(obj); }
		});
		pool.setConfig(10, 10, 1, CommonPool.RETURN_NULL);
		pool.returnObject("idle");
		// Polls up to 100 times at 20 ms, about two seconds, for the monitor to destroy the
		// returned object.
		for (int i = 0; i < 100 && destroyed.isEmpty(); i++)
			Thread.sleep(20);
		assertEquals(List.of("idle"), destroyed);
	}

	@Test
	void fsTicksWithRunningAverage() {
		FSDatas fs = ENOQuote.getFS("600000", 0, new ENOMsg());
		// ticks from 09:35: two rows filled with the open, then six ticks
		assertEquals(8, fs.wCount);
		assertEquals("7.08", fs.pData[0].nZjcj.toString());
		assertEquals("7.09", fs.pData[3].nCjjj.toString());	// (7.08*5000 + 7.10*3000) / 8000
		assertEquals("7.10", fs.pData[7].nCjjj.toString());
		assertEquals(20000, fs.pData[7].nAVol);
	}

	@Test
	void kxDailyBarsWithPrevCloseAndMA() {
		KXTechDatas kx = ENOQuote.getKX("600000", QuoteConstant.KX_DAY, 0, 5, 1, new ENOMsg());
		assertEquals(5, kx.wCount);
		assertEquals(20240104, kx.pData[4].nTime);
		assertEquals("7.00", kx.pData[0].nYClose.toString());	// close of the bar before the five
		assertEquals("7.04", kx.pData[4].nYClose.toString());
		assertEquals("7.03", kx.pData[4].nMA[0].toString());
		assertEquals("6.98", kx.pData[4].nMA[2].toString());
	}

	@Test
	void pxFilteredSortedSliced() {
		// A shares by change descending: 000001 +1.09, 600000 +0.99, 600519 -0.71, 000002 -3.00
		PXDatas px = ENOQuote.getPX(0, 1, 3, 0, 1, 2, new ENOMsg());
		assertEquals(2, px.wCount);
		assertEquals("600000", px.pData[0].pszCode);
		assertEquals("0.99", px.pData[0].getZDF().toString());
		assertEquals("600519", px.pData[1].pszCode);
	}

	@Test
	void zxOneCodeAndRequestOrder() {
		ZXDatas zx = ENOQuote.getZX("600519", new ENOMsg());
		assertEquals(1, zx.wCount);
		assertEquals("贵州茅台", zx.pData[0].pszName);
		assertEquals("-0.71", zx.pData[0].getZDF().toString());
		// A list of codes comes back in request order, and an unknown code keeps its slot with the
		// name 错误代码 instead of being dropped.
		zx = ENOQuote.getZX("000001,999999,600000", new ENOMsg());
		assertEquals(3, zx.wCount);
		assertEquals("000001", zx.pData[0].pszCode);
		assertEquals("错误代码", zx.pData[1].pszName);
		assertEquals("600000", zx.pData[2].pszCode);
		assertEquals("7.10", zx.pData[2].nCjjj.toString());
	}

	@Test
	void stkMatchesCodePinyinOrName() {
		// Each '|'-separated alternative can match a code, pinyin or name, and the three hits come
		// back in code order.
		StkDatas stk = ENOQuote.getStk(2, "银行|^1599|WK", new ENOMsg());
		assertEquals(3, stk.nCount);
		assertEquals("000001", stk.pData[0].pszCode);
		assertEquals("000002", stk.pData[1].pszCode);
		assertEquals("159915", stk.pData[2].pszCode);
	}

	@Test
	void proxyRecordsets() {
		ENOMsg msg = new ENOMsg();
		// getRS gives the first recordset already on its first record, so getString(0) reads
		// 000001 without a fetch, and getInt reads column 3 as a number.
		TCRS rs = ENOProxy.getRS(215, 100, 5, "market=2&type=1", "", true, msg);
		assertEquals(2, rs.rowsAffected());
		assertEquals("000001", rs.getString(0));
		assertEquals(2, rs.getInt(3));
		// getMRS returns every recordset of the reply; the second holds one value, read with
		// getStrRes.
		TCRS[] mrs = ENOProxy.getMRS(215, 100, 5, "market=1|2&offset=1&count=2", msg);
		assertEquals(2, mrs[0].rowsAffected());
		assertEquals("600000", mrs[0].getString(0));
		assertEquals("9", mrs[1].getStrRes());
		// the request of ENOQuote.main
		mrs = ENOProxy.getMRS(215, 31000, 11, "code=1A0001", msg);
		assertEquals(1, mrs[0].rowsAffected());
		assertEquals("上证指数", mrs[0].getString(1));
	}

	@Test
	void escmPrintsFilteredRecordsets() {
		// class 2..6 on markets 1|2|3|5
		String[] lines = StringUtilsTest.mainOutput(() -> ESCMImpl.main(new String[0])).split("\\R");
		// Each printed value is followed by '$' and each record line starts with two spaces.
		assertEquals("结果集:0 字段数：12 记录条数：3", lines[1]);
		assertTrue(lines[2].startsWith("  900901$  云赛B股$"));
		assertTrue(lines[4].startsWith("  159915$"));
		assertEquals("  3$", lines[6]);
	}

	@Test
	void etcRSPairGetsFirstRecordset() {
		// The connection is borrowed from ETCConnMan and handed back with closeETCConn once the
		// reply is read; the ETCRSPair turns the reply into its first recordset.
		ETCConn conn = ETCConnMan.getETCConn();
		ETCRSPair pair = new ETCRSPair();
		pair.m_strReqURL = "codes=600519,000002,159915&class=1";
		conn.execute(18, 200, pair, new ENOMsg());
		ETCConnMan.closeETCConn(conn);
		ENORecordset rs = (ENORecordset) pair.getResponse();
		assertEquals(2, rs.rowsAffected());
		assertEquals("600519", rs.toString(0));
	}

	@Test
	void errorPaths() {
		// quote error reply
		ENOMsg msg = new ENOMsg();
		// An error reply makes getFS return null and leaves the server's text in the ENOMsg.
		assertNull(ENOQuote.getFS("999999", 0, msg));
		assertEquals("代码不存在: 999999", msg.getMessage());

		// wrong password: logon fails on the second server, the first is down
		ETCConn conn = ETCConnMan.getETCConn();
		ServConfig conf = conn.getServConfig()[1];
		// Closing first makes each following connect log on again with the current password.
		conn.close();
		conf.strPwd = "wrong";
		assertFalse(conn.connect());
		// Restoring the configured password makes logon succeed again, so the connection can be
		// used for the rest of the test.
		conf.strPwd = RB.getString("ServerPwd2");
		assertTrue(conn.connect());

		// the server drops the connection: execute reconnects, resends and reads the answer
		s_standIn.dropClients();
		EProxyPair epp = new EProxyPair();
		epp.setAppFuncNo(100, 5);
		epp.setRequest("code=600000");
		msg = new ENOMsg();
		byte[] data = (byte[]) conn.execute(18, 215, epp, msg);
		assertNotNull(data, msg.getMessage());
		// The resent request's reply parses with TCRS as its first recordset, whose column 1 is
		// the name.
		assertEquals("浦发银行", new TCRS(data).getString(1));
		// Handing the connection back lets the pool reuse it.
		ETCConnMan.closeETCConn(conn);
	}
}
