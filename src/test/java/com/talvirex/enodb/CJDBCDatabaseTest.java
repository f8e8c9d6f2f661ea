/*
 * Tests CJDBCDatabase on the sqleno connection through one static instance shared by every test,
 * so each test sets its own command text and parameters before executing. getResults returns a
 * Vector whose element 0 holds the field names, with data rows as String arrays from element 2 on.
 */
package com.talvirex.enodb;

import static org.junit.jupiter.api.Assertions.*;

import com.talvirex.dbpool.ENOPoolFactory;
import com.talvirex.utils.StringUtilsTest;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.CallableStatement;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CJDBCDatabaseTest {
	static CJDBCDatabase db;
	static final String NL = System.lineSeparator();

	@BeforeAll
	static void schema() {
		db = (CJDBCDatabase) DBFactory.getDB("sqleno");
		db.setCommandText("runscript from 'classpath:/schema.sql'");
		// The schema is loaded once for the class, and db stays open because every test reuses it.
		assertTrue(db.executeUpdate() >= 0);
	}

	@Test
	void bindsReplacesAndLeavesQuotedColon() {
		// The quoted ':x  ' is left as text rather than taken as a parameter, and comes back with
		// trailing spaces removed; ::col becomes the column name, while :market and :price are
		// bound.
		db.setCommandText("select ':x  ' as q, ::col from stock where market = :market and price > :price order by code");
		db.setParam("col", "code");
		db.setParam("market", 1);
		db.setParam("price", 20.0);
		db.execute();
		Vector<?> v = db.getResults(0, 0);
		// Market 1 rows priced above 20 are 600036 and 601318, so the Vector has the two leading
		// elements plus two rows.
		assertEquals(4, v.size());
		assertArrayEquals(new String[] {"q", "code"}, (String[]) v.get(0));
		assertArrayEquals(new String[] {":x", "600036"}, (String[]) v.get(2));
		assertArrayEquals(new String[] {":x", "601318"}, (String[]) v.get(3));
	}

	@Test
	void getResultsRange() {
		db.setCommandText("select code from stock order by code");
		db.execute();
		// Rows come in code order as 000001, 000002, 600000, and so on; positions 1 and 2 counted
		// from 0 are returned, so the end index 3 is exclusive.
		Vector<?> v = db.getResults(1, 3);
		assertEquals(4, v.size());
		assertEquals("000002", ((String[]) v.get(2))[0]);
		assertEquals("600000", ((String[]) v.get(3))[0]);
	}

	@Test
	void callUsesPrepareCallAndGetResult() {
		db.setCommandText("call abs(:n)");
		db.setParam("n", -5);
		db.execute();
		// A statement starting with call is prepared as a CallableStatement, and getResult reads
		// its single value: abs of -5 is 5.
		assertInstanceOf(CallableStatement.class, db.m_ps);
		assertEquals(5, db.getResult());
	}

	@Test
	void failedPrepareDropsItsParams() {
		// This column does not exist, so preparing fails; the next statement binds only code and
		// returns its row, which shows no market parameter was carried over.
		db.setCommandText("select nosuch from stock where market = :market");
		db.setParam("market", "2");
		db.execute();
		db.setCommandText("select name from stock where code = :code");
		db.setParam("code", "000001");
		db.execute();
		assertEquals("Ping An Bank", ((String[]) db.getResults(0, 0).get(2))[0]);
	}

	@Test
	void executeUpdateReturnsCount() {
		db.setCommandText("update stock set name = name where market = :market");
		db.setParam("market", "2");
		// Market 2 holds two rows, so executeUpdate reports 2 even though no value changes.
		assertEquals(2, db.executeUpdate());
	}

	@Test
	void resultSetCursor() throws Exception {
		db.setCommandText("select code, null as nothing from stock where market = :market order by code");
		db.setParam("market", 2);
		db.execute();
		CJDBCRS rs = (CJDBCRS) db.getResultSet();
		// After execute the cursor is on the first row, so neither isEof nor isBof is true;
		// getString by number counts from 1 and gives null for SQL NULL, while the by-name call
		// with true gives an empty string.
		assertFalse(rs.isEof() || rs.isBof());
		assertEquals("000001", rs.getString(1));
		assertNull(rs.getString(2));
		assertEquals("", rs.getString("nothing", true));
		rs.moveNext();
		assertEquals("000002", rs.getString("code"));
		rs.moveNext();
		assertTrue(rs.isEof());

		db.setCommandText("select code from stock where market = :market");
		db.setParam("market", 9);
		db.execute();
		rs = (CJDBCRS) db.getResultSet();
		// A query with no rows leaves both isEof and isBof true.
		assertTrue(rs.isEof() && rs.isBof());
	}

	@Test
	void poolLendsTheReturnedConnectionAgain() {
		CDatabase a = ENOPoolFactory.getDatabase("sqleno");
		CDatabase b = ENOPoolFactory.getDatabase("sqleno");
		// Two borrowed connections are different objects; after a is handed back with
		// closeDatabase, the next borrow returns that same object.
		assertNotSame(a, b);
		assertTrue(a.isConnected());
		ENOPoolFactory.closeDatabase("sqleno", a);
		assertSame(a, ENOPoolFactory.getDatabase("sqleno"));
	}

	@Test
	void oraMainPrintsColumnNames() {
		// The arguments form one select statement; main prints the record count, 7 rows in stock,
		// then one column name per line.
		assertEquals("exec records = 7" + NL + "code" + NL + "name" + NL, StringUtilsTest.mainOutput(
			() -> COraJDBCDatabase.main(new String[] {"select", "code,", "name", "from", "stock"})));
	}

	@Test
	void dataLogAppendsToConfiguredFile() throws Exception {
		// The log file is reset to one known line first, so the check does not depend on earlier
		// runs and shows DataLog appends after it.
		Path log = Path.of("target/DBAccess.log");
		Files.writeString(log, "old" + NL);
		DataLog.getInstance().write("appended");
		List<String> lines = Files.readAllLines(log);
		assertEquals(2, lines.size());
		assertEquals("old", lines.get(0));
		assertTrue(lines.get(1).endsWith(": appended"));
	}
}
