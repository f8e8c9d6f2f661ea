/*
 * Tests CacheMan expiry by storing values with different availability settings and reading them
 * back with a cache parameter, then ages entries by moving their m_lastTime back through the
 * package-visible m_hashCache. The second test changes the default locale so CacheMan reads a
 * different properties file with caching off, and restores the locale in finally.
 */
package com.talvirex.CacheMan;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class CacheManTest {
	@Test
	void putThenGetByCacheParam() {
		CacheMan cm = new CacheMan();
		// The last argument is the availability each entry is stored with; the get calls below
		// pass the availability the caller accepts.
		cm.put("f", "forever", CacheObject._AVAIL_FOREVER);
		cm.put("t", "today", CacheObject._AVAIL_TODAY);
		cm.put("s", "secs", 60);
		cm.put("u", "never", CacheObject._UNAVAIL);
		assertEquals("forever", cm.get("f", CacheObject._AVAIL_FOREVER));
		assertEquals("today", cm.get("t", CacheObject._AVAIL_TODAY));
		assertEquals("secs", cm.get("s", 60));
		assertNull(cm.get("u", CacheObject._AVAIL_FOREVER));
		// An entry stored as available forever is still not returned to a caller asking with
		// _UNAVAIL.
		assertNull(cm.get("f", CacheObject._UNAVAIL));

		// 过期：早于今天、超过秒数
		cm.m_hashCache.get("t").m_lastTime.add(Calendar.DAY_OF_YEAR, -1);
		assertNull(cm.get("t", CacheObject._AVAIL_TODAY));
		assertEquals("today", cm.get("t", CacheObject._AVAIL_FOREVER));
		cm.m_hashCache.get("s").m_lastTime.add(Calendar.SECOND, -3);
		// After aging 3 seconds, a 2-second limit rejects the entry and a 5-second limit accepts
		// it.
		assertNull(cm.get("s", 2));
		assertEquals("secs", cm.get("s", 5));
	}

	@Test
	void availFalseTurnsCacheOff() {
		// enocacheProp_xx.properties 只对语言 xx 生效，其他测试仍用默认的开启缓存
		Locale old = Locale.getDefault();
		Locale.setDefault(new Locale("xx"));
		try {
			CacheMan cm = new CacheMan();
			cm.put("k", "v", CacheObject._AVAIL_FOREVER);
			assertNull(cm.get("k", CacheObject._AVAIL_FOREVER));
			// With caching off, put stores nothing at all, rather than an entry that reads as
			// expired.
			assertTrue(cm.m_hashCache.isEmpty());
		} finally {
			Locale.setDefault(old);
		}
	}
}
