/*
 * Builds binary quote records by hand with the ENOUtils writers and checks the parsers in the
 * quote package. The cases cover FSDatas intraday rows, including padding before a late start
 * time, and the FSDatas main that reads a file. They also cover KXTechDatas and KXTechs records,
 * change and percent change in ZXData and PXData, and the text forms of ENOFloat. Prices are
 * integers in hundredths, so 1010 reads as 10.10.
 */
package com.talvirex.quote;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.jupiter.api.Test;

import com.talvirex.utils.ENOUtils;
import com.talvirex.utils.StringUtilsTest;

class QuoteDataTest {
	/**
	 * Writes each value as a 4-byte integer in consecutive 4-byte slots starting at p.
	 */
	static void ints(byte[] b, int p, int... v) {
		for (int i = 0; i < v.length; i++)
			ENOUtils.integer2Bytes(b, p + 4 * i, v[i]);
	}

	static void text(byte[] b, int p, String s) {
		byte[] t = ENOUtils.ascstr2Bytes(s);
		System.arraycopy(t, 0, b, p, t.length);
	}

	/** 分时数据：nPre 字节前缀，87 字节头（今开 10.00），每笔 5 个 int */
	static byte[] fs(int nPre, int nTime, int nCount, int[]... ticks) {
		// Header fields written: time as a short at 8, code at 10, name at 19, 1000 at 53, two
		// ints at 77 and the row count at 85. The count may exceed the rows supplied: fsDatasRows
		// declares 3, passes 2 and gets size 2.
		byte[] b = new byte[nPre + 87 + 20 * ticks.length];
		ENOUtils.short2Bytes(b, nPre + 8, (short) nTime);
		text(b, nPre + 10, "600000");
		text(b, nPre + 19, "浦发银行");
		ints(b, nPre + 53, 1000);
		ints(b, nPre + 77, 1234, 56789);
		ENOUtils.short2Bytes(b, nPre + 85, (short) nCount);
		for (int i = 0; i < ticks.length; i++)
			ints(b, nPre + 87 + 20 * i, ticks[i]);
		return b;
	}

	@Test
	void fsDatasRows() {
		FSDatas fs = new FSDatas();
		fs.parserData(fs(0, 930, 3, new int[] {1010, 500, 505000, 1010, 500}, new int[] {1020, 100, 0, 1012, 600}), 0);
		assertEquals(2, fs.getSize());
		assertEquals("浦发银行", fs.pszName);
		// Reads are getFloat(column, row); a row or column past the data gives 0.00 instead of
		// throwing.
		assertEquals("10.10", fs.getFloat(0, 0).toString());
		assertEquals(500, fs.getInt(4, 0));
		assertEquals("10.12", fs.getFloat(3, 1).toString());
		assertEquals("0.00", fs.getFloat(0, 2).toString());
		assertEquals("0.00", fs.getFloat(9, 0).toString());

		// 13:05 开始：(785 - 90 - 570) / 2 = 62 行用今日开盘价补齐
		fs.parserData(fs(0, 1305, 1, new int[] {1010, 500, 505000, 1010, 500}), 0);
		// The one supplied tick lands after the padding, at index 62. The padding rows reuse the
		// nJrkp object itself and carry 0.00 in column 1 and volume 0.
		assertEquals(63, fs.getSize());
		assertSame(fs.nJrkp, fs.getFloat(0, 0));
		assertEquals("10.00", fs.getFloat(3, 61).toString());
		assertEquals("0.00", fs.getFloat(1, 61).toString());
		assertEquals(0, fs.getInt(4, 61));
		assertEquals("10.10", fs.getFloat(0, 62).toString());
		assertEquals(500, fs.getInt(4, 62));
	}

	@Test
	void fsDatasMainReadsFile() throws Exception {
		// Writes the record with an 85-byte prefix to the fixed path that FSDatas.main reads, and
		// deletes it in finally even if the assertion fails.
		File file = new File("c:\\214.png");
		try {
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write(fs(85, 930, 2, new int[] {1010, 500, 123456789, 1025, 500}, new int[] {1020, 0, 99, 1030, 500}));
			}
			String nl = System.lineSeparator();
			// 123456789 hundredths is 1234567.89, which prints as 123.46万; 99 prints as 0.99.
			assertEquals("浦发银行" + nl + "12.34" + nl + "56789" + nl + "123.46万;5.00" + nl + "10.25" + nl
				+ "0.99;0.00" + nl + "10.30" + nl, StringUtilsTest.mainOutput(() -> FSDatas.main(null)));
		} finally {
			file.delete();
		}
	}

	@Test
	void kxTechDatasAndKXTechs() {
		// A 61-byte header with record count 1 at 59 is followed by a record whose seven ints
		// begin 32 bytes in. Column 0 is read raw (777), while columns 1 to 6 are scaled, so the
		// last value 3 reads as 0.03.
		byte[] b = new byte[61 + 60];
		ENOUtils.short2Bytes(b, 59, (short) 1);
		ints(b, 61 + 32, 777, 1001, 1002, 1003, 1, 2, 3);
		KXTechDatas kx = new KXTechDatas();
		kx.parserData(b, 0);
		assertEquals(777, kx.getInt(0, 0));
		assertEquals("10.01", kx.getFloat(1, 0).toString());
		assertEquals("0.03", kx.getFloat(6, 0).toString());
		assertEquals("0.00", kx.getFloat(1, 1).toString());

		// 最后一条记录正好到缓冲区末尾
		b = new byte[2 + 38 * 2];
		// Layout: a short count, then 38-byte records with the name 2 bytes in and the short wType
		// at 34.
		ENOUtils.short2Bytes(b, 0, (short) 2);
		text(b, 2 + 2, "MA");
		text(b, 2 + 38 + 2, "成交量");
		ENOUtils.short2Bytes(b, 2 + 38 + 34, (short) 1);
		KXTechs techs = new KXTechs();
		techs.parserData(b, 0);
		assertEquals("MA", techs.pData[0].pszName);
		assertEquals("成交量", techs.pData[1].pszName);
		assertEquals(1, techs.pData[1].wType);
	}

	/**
	 * A zero-filled record of the given length holding only nZrsp at 39 and nZjcj at 59.
	 */
	static byte[] rec(int nLen, int nZrsp, int nZjcj) {
		byte[] b = new byte[nLen];
		ints(b, 39, nZrsp);
		ints(b, 59, nZjcj);
		return b;
	}

	@Test
	void zdAndZdf() {
		ZXData zx = new ZXData();
		// 1050 against 1000 gives 0.50 and 5.00%. 1399 against 1500 gives -1.01 and -1.01/15.00 =
		// -6.73%. A zero base yields 0.00 for both instead of dividing by zero.
		zx.parserData(rec(QuoteConstant.ZX_DATA_LEN, 1000, 1050), 0);
		assertEquals("0.50 5.00", zx.getZD() + " " + zx.getZDF());
		zx.parserData(rec(QuoteConstant.ZX_DATA_LEN, 1500, 1399), 0);
		assertEquals("-1.01 -6.73", zx.getZD() + " " + zx.getZDF());
		zx.parserData(rec(QuoteConstant.ZX_DATA_LEN, 0, 1050), 0);
		assertEquals("0.00 0.00", zx.getZD() + " " + zx.getZDF());

		PXData px = new PXData();
		px.parserData(rec(QuoteConstant.PX_DATA_LEN, 1000, 990), 0);
		assertEquals("-0.10", px.getZD().toString());
		px.parserData(rec(QuoteConstant.PX_DATA_LEN, 0, 990), 0);
		assertEquals("0.00", px.getZD().toString());
	}

	@Test
	void enoFloatText() {
		// Values are hundredths: -5 is -0.05, no argument gives 0.00, and (500, 2) also reads
		// 5.00.
		assertEquals("-0.05 0.00 0.05 5.00", new ENOFloat(-5) + " " + new ENOFloat() + " " + new ENOFloat(5) + " "
			+ new ENOFloat(500, 2));
		// toMoney prints plain numbers up to 9999.99 and uses 万 from 1000000 hundredths. With a
		// second argument of 0, -150000000 becomes -1.50亿.
		assertEquals("-0.05 0.00 9999.99", new ENOFloat(-5).toMoney() + " " + new ENOFloat(0).toMoney() + " "
			+ new ENOFloat(999999).toMoney());
		assertEquals("1.00万 -123.46万 -1.50亿", new ENOFloat(1000000).toMoney() + " "
			+ new ENOFloat(-123456789).toMoney() + " " + new ENOFloat(-150000000, 0).toMoney());
	}
}
