/*
 * Exercises CommonPool with a counting factory whose objects are named obj1, obj2 and so on in
 * creation order and whose destroyed objects are recorded, so assertions on names and counts show
 * when the pool creates or discards objects. Each pool hands out one object at a time. The tests
 * check the three policies for an exhausted pool, and a configuration read from a resource bundle
 * whose background eviction destroys an idle object.
 */
package com.talvirex.genericpool;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class CommonPoolTest {
	/** 测试用工厂：编号递增的对象，记录被销毁的对象 */
	static class Factory implements PoolObjectFactory {
		int m_nMade = 0;
		/**
		 * Vector gives synchronized adds, because destroyObject can be called from a thread other
		 * than the test's while the test polls this list.
		 */
		List<Object> m_destroyed = new Vector<Object>();
		public Object makeObject() { return "obj" + (++m_nMade); }
		public void destroyObject(Object obj) { m_destroyed.add(obj); }
	}

	static CommonPool pool(Factory f, long howTo) {
		CommonPool p = new CommonPool();
		p.setFactory(f);
		p.setConfig(0, 0, 1, howTo);
		return p;
	}

	@Test
	void whenExhausted() throws Exception {
		Factory f = new Factory();
		CommonPool p = pool(f, CommonPool.RETURN_NULL);
		Object a = p.borrowObject();
		assertNull(p.borrowObject());
		p.returnObject(a);
		assertSame(a, p.borrowObject());

		// The factory is reused, so numbering continues from obj1: RETURN_NEW makes obj2 and obj3
		// past the limit instead of returning null.
		p = pool(f, CommonPool.RETURN_NEW);
		assertEquals("obj2", p.borrowObject());
		assertEquals("obj3", p.borrowObject());

		CommonPool w = pool(f, CommonPool.RETURN_WAIT);
		Object b = w.borrowObject();
		// Returns b after 300 ms from another thread, so the RETURN_WAIT borrow below blocks and
		// receives that same object; four made in total proves the wait created none.
		new Thread(() -> {
			try { Thread.sleep(300); w.returnObject(b); } catch (Exception e) { }
		}).start();
		assertSame(b, w.borrowObject());
		assertEquals(4, f.m_nMade);
	}

	@Test
	void configFromBundleAndMonitorEvicts() throws Exception {
		Factory f = new Factory();
		CommonPool p = new CommonPool();
		p.setFactory(f);
		p.setConfig("testPoolProp");
		assertEquals("current pool size=0;active is0;period_=50timeout_;100;maxactive_1;howto_0", p.toString());
		Object a = p.borrowObject();
		assertNull(p.borrowObject());
		p.returnObject(a);
		// Polls up to 100 times at 50 ms for the idle object to be destroyed; the next borrow must
		// then make obj2.
		for (int i = 0; i < 100 && f.m_destroyed.isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertEquals(List.of(a), f.m_destroyed);
		assertEquals("obj2", p.borrowObject());
	}
}
