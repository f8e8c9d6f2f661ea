/*
 * Runs the InfoAgent from IAFactory against a database built once from schema.sql, checking
 * function-number and SQL-text queries, paging, cache options and parameter binding. Results are
 * compared as text: the first recordset's field names, then one line per record, values joined by
 * '|'. The tests share that database; rows they add use markets 2 and 3, so the market 1
 * expectations hold whatever the test order.
 */
package com.talvirex.InfoAgent;

import static org.junit.jupiter.api.Assertions.*;

import com.talvirex.enodb.CDatabase;
import com.talvirex.enodb.DBFactory;
import com.talvirex.tcrs.ENORecordset;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class InfoAgentLocalTest {
	@BeforeAll
	static void schema() {
		// 用发布的 schema.sql 建 H2 内存库
		CDatabase db = DBFactory.getDB("sqleno");
		db.setCommandText("runscript from 'classpath:/schema.sql'");
		assertTrue(db.executeUpdate() >= 0);
		db.close();
	}

	/** 字段名一行，每条记录一行，值以'|'分隔 */
	static String text(ENORecordset[] mrs) {
		// Iterating with fetchFirst and fetchNext moves the recordset's own cursor, so calling
		// text twice on one recordset gives the same output.
		ENORecordset rs = mrs[0];
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rs.fieldCount(); i++)
			sb.append(i > 0 ? "|" : "").append(rs.getFieldName(i));
		for (rs.fetchFirst(); !rs.isEOF(); rs.fetchNext()) {
			sb.append('\n');
			for (int i = 0; i < rs.fieldCount(); i++)
				sb.append(i > 0 ? "|" : "").append(rs.toString(i));
		}
		return sb.toString();
	}

	@Test
	void functionSelectTakesParamsFromSetParam() {
		InfoAgent ia = IAFactory.getInfoAgent();
		// The local implementation runs the queries in process against the database built above.
		assertInstanceOf(InfoAgentLocal.class, ia);
		ia.setParam("market", 1);
		assertEquals("code|name|price\n600000|SPD Bank|10.50\n600036|China Merchants Bank|35.20\n"
			+ "601318|Ping An Insurance|48.80", text(ia.execute(1, 1)));
	}

	@Test
	void missingFunctionGivesNoRecordset() {
		// stockSql 只配了1到4，0号为空
		assertNull(IAFactory.getInfoAgent().execute(1, 0)[0]);
	}

	@Test
	void missingCacheOptionIsNotTheSqlIndex() {
		ServMan sm = new ServMan("testServ");
		sm.init();
		// With no cache option for (1,1) under the testServ configuration, getSqlCacheOpt must
		// give 0.
		assertEquals(0, sm.getSqlProps(1, 1).getSqlCacheOpt());
	}

	@Test
	void functionInsertAndUpdateGiveAffectedCount() {
		InfoAgent ia = IAFactory.getInfoAgent();
		ia.setParam("code", "900001");
		ia.setParam("name", "New");
		ia.setParam("market", 3);
		ia.setParam("price", 2.5);
		// Insert and update functions answer with a one-column recordset named m_nValue holding
		// the affected row count, here 1.
		assertEquals("m_nValue\n1", text(ia.execute(1, 2)));
		ia.resetParams();
		ia.setParam("code", "900001");
		ia.setParam("price", 3.75);
		assertEquals("m_nValue\n1", text(ia.execute(1, 3)));
		ia.resetParams();
		ia.setParam("code", "900001");
		// Reading the row back shows the update set the price to 3.75 and kept the name from the
		// insert.
		assertEquals("name|price\nNew|3.75", text(ia.execute("select name, price from stock where code = :code", 0)));
	}

	@Test
	void pageMoveReturnsTheAskedPage() {
		InfoAgent ia = IAFactory.getInfoAgent();
		ia.setPageMove(true);
		ia.setParam("market", 1);
		ia.setParam("pagesize", 2);
		ia.setParam("pagenum", 2);
		// Page size 2 and page number 2 skip the first two of the three market 1 rows, leaving
		// only 601318.
		assertEquals("code|name|price\n601318|Ping An Insurance|48.80", text(ia.execute(1, 1)));
	}

	@Test
	void cacheOptions() {
		// 功能(1,1)配置的缓存选项是-1；InfoAgentLocal 会把用过的选项写回配置，所以-3要先用
		InfoAgent ia = IAFactory.getInfoAgent();
		ia.setParam("market", 2);
		assertEquals(2, ia.execute(1, 1)[0].rowsAffected());
		// The insert goes through a second agent so that ia keeps market 2 as its only parameter
		// for the cached reads.
		InfoAgent ins = IAFactory.getInfoAgent();
		ins.setParam("code", "900002");
		ins.setParam("name", "Cached");
		ins.setParam("market", 2);
		ins.setParam("price", 1.0);
		ins.execute(1, 2);
		assertEquals(2, ia.execute(1, 1)[0].rowsAffected());     // -3: 配置的-1，取缓存
		assertEquals(3, ia.execute(1, 1, 0)[0].rowsAffected());  // 0: 重新查询，不放入缓存
		assertEquals(2, ia.execute(1, 1, -1)[0].rowsAffected()); // -1: 仍是缓存的结果
	}

	@Test
	void sqlStringBindsAndReplacesParams() {
		InfoAgent ia = IAFactory.getInfoAgent();
		ia.setParam("col", "name");
		ia.setParam("code", "600036");
		// ::col is replaced in the text by the column name, while :code is bound as a value.
		assertEquals("name\nChina Merchants Bank", text(ia.execute("select ::col from stock where code = :code")));
		// The third argument names the pool and the fourth gives parameters as name=value items
		// used in place of setParam values; in the next call an item without '=' does not stop
		// code from binding.
		assertEquals("name\nPing An Bank",
			text(ia.execute("select name from stock where code = :code", "sqleno", "code=000001")));
		assertEquals("name\nPing An Bank",
			text(ia.execute("select name from stock where code = :code", "sqleno", "flag&code=000001")));
		ia.resetParams();
		ia.setParam("code", "000002");
		// An update that sets a column to itself still counts the matched row as affected.
		assertEquals("m_nValue\n1", text(ia.execute("update stock set name = name where code = :code", 0)));
	}
}
