/*
 * Checks ENOConf by writing settings through one instance and reading them back through a new one,
 * then runs its main on the same file. ResUtils lookups are checked on a property bundle built in
 * memory.
 */
package com.talvirex.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

class ENOConfTest {
	@Test
	void writeThenReadOnNewInstanceAndMain() throws Exception {
		// 发布的 enoConfProp: confpath=./，即工作目录
		File file = new File("test.conf");
		try {
			// The file is removed in finally, so a failing assertion leaves nothing behind.
			ENOConf conf = new ENOConf("test.conf");
			conf.setConf("hello", "你好，世界");
			conf.setConf("my name is ", "ENO");
			assertTrue(conf.writeConf());
			assertTrue(file.isFile());
			ENOConf conf2 = new ENOConf("test.conf");
			conf2.readConf();
			assertEquals("你好，世界", conf2.getConf("hello"));
			assertNull(conf2.getConf("none"));
			String nl = System.lineSeparator();
			assertEquals("你好，世界" + nl + "ENO" + nl + "OK" + nl, StringUtilsTest.mainOutput(() -> ENOConf.main(null)));
			// A directory that does not exist makes writeConf return false instead of throwing.
			conf.setPropertyFile("nodir/test.conf");
			assertFalse(conf.writeConf());
		} finally {
			file.delete();
		}
	}

	@Test
	void resUtils() throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// NAME holds GB2312 bytes, which getString with true turns back into 中文. Missing or
		// non-numeric keys give -1 from getInt, and missing keys give null from getString.
		buf.write("N=12\nX=abc\nNAME=".getBytes("ISO8859_1"));
		buf.write("中文".getBytes("GB2312"));
		ResourceBundle rb = new PropertyResourceBundle(new ByteArrayInputStream(buf.toByteArray()));
		assertEquals(12, ResUtils.getInt(rb, "N"));
		assertEquals(-1, ResUtils.getInt(rb, "X"));
		assertEquals(-1, ResUtils.getInt(rb, "none"));
		assertEquals("中文", ResUtils.getString(rb, "NAME", true));
		assertEquals("abc", ResUtils.getString(rb, "X"));
		assertNull(ResUtils.getString(rb, "none", true));
	}
}
