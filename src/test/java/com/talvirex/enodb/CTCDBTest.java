/*
 * Runs CTCDB queries through InfoAgentLocal on the ejdb pool, whose data is rebuilt before the
 * tests: target/ejdb.db is deleted, then a stock table of five rows is created and filled with
 * named parameters. The tests cover named-parameter selects, paging, a count before and after an
 * update, and a connect that fails.
 */
package com.talvirex.enodb;

import static org.junit.jupiter.api.Assertions.*;

import com.talvirex.InfoAgent.InfoAgentLocal;
import com.talvirex.tcrs.ENORecordset;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** CTCDB over the EJDB stand-in (target/native), on an SQLite file of its own rows. */
class CTCDBTest {
	static final String POOL = "ejdb";

	@BeforeAll
	static void data() throws Exception {
		// Deleting the file first means each run starts from an empty database, so the create
		// table and inserts do not meet rows from earlier runs.
		Files.deleteIfExists(Path.of("target/ejdb.db"));
		CDatabase db = DBFactory.getDB(POOL);
		assertTrue(db.isConnected());
		db.setCommandText("create table stock(code varchar(6), name varchar(20), price integer)");
		db.executeUpdate();
		// The first name has two trailing spaces, and the selects below expect them gone.
		String[][] rows = {{"600001", "浦发银行  ", "1050"}, {"600002", "齐鲁石化", "800"},
			{"600003", "东北高速", "1200"}, {"600004", "白云机场", "1500"}, {"600005", "武钢股份", "300"}};
		for (String[] r : rows) {
			db.setCommandText("insert into stock values(:code, :name, :price)");
			db.setParam("code", r[0]);
			db.setParam("name", r[1]);
			// Prices are bound as integers, so the comparisons below are numeric.
			db.setParam("price", Integer.parseInt(r[2]));
			db.executeUpdate();
		}
		db.close();
	}

	static String col(ENORecordset rs, int nCol) {
		StringBuilder sb = new StringBuilder();
		for (rs.fetchFirst(); !rs.isEOF(); rs.fetchNext())
			sb.append(rs.toString(nCol)).append(';');
		return sb.toString();
	}

	@Test
	void selectWithNamedParams() {
		InfoAgentLocal ia = new InfoAgentLocal();
		ia.setParam("price", 1000);
		ia.setParam("name", "东北高速");
		ENORecordset rs = ia.execute("select code, name from stock where price > :price or name = :name order by code",
			POOL, 0, 0, ia.getParams())[0];
		assertEquals(2, rs.fieldCount());
		assertEquals("name", rs.getFieldName(1));
		// price > 1000 matches 600001 (1050), 600003 (1200) and 600004 (1500); the name condition
		// matches 600003 again, which still appears only once.
		assertEquals("600001;600003;600004;", col(rs, 0));
		assertEquals("浦发银行;东北高速;白云机场;", col(rs, 1));
	}

	@Test
	void paging() {
		InfoAgentLocal ia = new InfoAgentLocal();
		ia.setPageMove(true);
		// In code order with two rows per page, page 2 holds the third and fourth rows.
		ENORecordset rs = ia.execute("select code from stock order by code", POOL, 0, 0, "pagesize=2&pagenum=2")[0];
		assertEquals("600003;600004;", col(rs, 0));
	}

	@Test
	void countAndUpdate() {
		InfoAgentLocal ia = new InfoAgentLocal();
		String strCount = "select count(*) from stock where price >= :price";
		// price >= 1050 counts 1050, 1200 and 1500, giving 3; after the update lowers 600001 to
		// 900 the same count gives 2.
		assertEquals("3;", col(ia.execute(strCount, POOL, 1, 0, "price=1050")[0], 0));
		ENORecordset rs = ia.execute("update stock set price = :price where code = :code", POOL, 0, 0,
			"price=900&code=600001")[0];
		assertEquals("m_nValue", rs.getFieldName(0));
		assertEquals("0;", col(rs, 0));
		assertEquals("2;", col(ia.execute(strCount, POOL, 1, 0, "price=1050")[0], 0));
	}

	@Test
	void connectFailsOnFileThatCannotOpen() {
		CTCDB db = new CTCDB();
		// connect reports failure through its result and leaves isConnected false when the
		// configured database cannot be opened.
		assertFalse(db.connect("ejdbbad"));
		assertFalse(db.isConnected());
	}
}
