package com.talvirex.CacheMan;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.ResourceBundle;

/**
 * <p>
 * Title: CacheMan
 * </p>
 * <p>
 * Description: 缓冲管理器
 * </p>
 */

public class CacheMan {
	protected Hashtable<Object, CacheObject> m_hashCache = new Hashtable<Object, CacheObject>();

	private boolean m_fCacheAvail = true;

	// , 默认为 true

	private static volatile CacheMan m_instance = null; 

	/**
	 * 构造函数
	 */

	public CacheMan() {
		init();
	}

	/**
	 * init
	 */

	public void init() {
		try {
			ResourceBundle rb = ResourceBundle.getBundle("enocacheProp");

			String strTemp = rb.getString("AVAIL");
			// , 得到是否可缓存

			if (strTemp.toLowerCase().equals("false")) // , 不可缓存
			{
				m_fCacheAvail = false;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 得到唯一实例
	 * 
	 * @return CacheMan
	 */

	public static CacheMan getInstance() {
		if (m_instance == null) {
			createInstance();
		}
		return m_instance;
	}

	/**
	 * createInstance
	 */

	private static synchronized void createInstance() {
		if (m_instance == null) {
			m_instance = new CacheMan();
		}
	}

	/**
	 * 设置缓存是否能用
	 * 
	 * @param fAvail
	 *            boolean
	 */

	public void setCacheAvail(boolean fAvail) {
		m_fCacheAvail = fAvail;
	}

	/**
	 * 得到处理结果
	 * 
	 * @param key
	 *            Object
	 * @param cacheParam
	 *            int
	 * @return Object
	 */

	public Object get(Object key, int cacheParam) {
		Object objRtn = null; 

		if (!m_fCacheAvail) // , 缓冲不可能，直接返回
		{
			return null;
		}

		CacheObject co = m_hashCache.get(key);

		if (co != null && co.IsAvail(cacheParam)) // , 如果得到了对象并且可能
		{
			objRtn = co.m_result; // , 得到结果
		}

		return objRtn; // , 返回结果
	}

	/**
	 * 向缓冲中放入结果
	 * 
	 * @param key
	 *            Object
	 * @param obj
	 *            Object
	 * @param cacheParam
	 *            int
	 */

	public void put(Object key, Object obj, int cacheParam) {
		if (!m_fCacheAvail) // , 缓冲不可能，直接返回
		{
			return;
		}

		if (cacheParam != CacheObject._UNAVAIL) {
			CacheObject co = new CacheObject();

			co.m_result = obj; // , 记录结果
			co.m_lastTime = Calendar.getInstance(); // , 记录当前时间

			m_hashCache.put(key, co); // , 缓冲于哈希表中
		}
	}
}
