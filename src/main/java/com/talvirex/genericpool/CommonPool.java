/*
 * Keeps idle objects made by a PoolObjectFactory in a vector, lends them out and counts how many
 * exist, with an optional thread that destroys long-idle ones. borrowObject takes the most
 * recently returned idle object first; otherwise it makes a new one under the policy in howto_.
 * returnObject stamps each object with the current time and appends it, so the vector stays oldest
 * first. The monitor thread started by setConfig scans from the front and destroys objects idle
 * longer than timeout_. factory_ starts null, so setFactory must run before any object is made.
 */
package com.talvirex.genericpool;

import com.talvirex.utils.ResUtils;

import java.util.ResourceBundle;
import java.util.Vector;

public class CommonPool implements Runnable
{
	public static final int RETURN_NULL = 0;
	public static final int RETURN_WAIT = 1;
	public static final int RETURN_NEW = 2;
	
	private PoolObjectFactory factory_ = null;
	private Vector<ObjectInfo> objs_ = null;
	/**
	 * Counts objects made and not yet destroyed, whether idle or lent out; only the makeObject
	 * paths raise it and only eviction lowers it.
	 */
	private long activeobjs_ = 0;

	private Thread monitor_ = null;
	private long period_ = 0;				// 监控检测的频率
	private long timeout_ = 0;				// 0为永远可用
	private long maxactive_ = 10;			// 最多能容纳的对象数
	/**
	 * Holds one of RETURN_NULL, RETURN_WAIT or RETURN_NEW; setConfig ignores any other value and
	 * keeps the current one.
	 */
	private long howto_ = RETURN_NULL;
	
	public CommonPool()
	{
		objs_ = new Vector<ObjectInfo>();
	}
	
	/**
	 * Reads settings from the resource bundle named strProp. A value below zero keeps its default.
	 * An exception keeps the values already read and defaults the rest: 50 objects, grow when
	 * exhausted, a check every 60 seconds, 180 seconds of idle time.
	 */
	public void setConfig(String strProp)
	{
		int maxActive = 50;
		int whenExhaustedAction = RETURN_NEW;
		
		int timeBetweenEvictionRunsMillis = 60000;
		int minEvictableIdleTimeMillis = 180000;
		
		try
		{
			int nTemp = -1;
			ResourceBundle rb = ResourceBundle.getBundle(strProp);
			
			nTemp = ResUtils.getInt(rb,"MAXACTIVE");
			if (nTemp > -1)
			{
				maxActive = nTemp;
			}

			nTemp = ResUtils.getInt(rb,"MINEVICT");
			if (nTemp > -1)
			{
				minEvictableIdleTimeMillis = nTemp;
			}
			
			nTemp = ResUtils.getInt(rb,"TIMEEVICT");
			if (nTemp > -1)
			{
				timeBetweenEvictionRunsMillis = nTemp;
			}
			
			nTemp = ResUtils.getInt(rb,"WHENEXHAUST");
			if (nTemp > -1)
			{
				// The byte cast keeps only the low eight bits, so 258 becomes 2; a result outside
				// 0 to 2 is then dropped by setConfig.
				whenExhaustedAction = (byte)nTemp;
			}
		}
		catch(Exception e) {
		}
		
		// The idle limit is passed first and the check period second, matching activeWait and
		// periodTime.
		setConfig(minEvictableIdleTimeMillis,timeBetweenEvictionRunsMillis
			,maxActive,whenExhaustedAction);
	}
	
	public void setConfig(long activeWait, long periodTime, long maxObjects, long howTo) {
		period_ = periodTime;
		timeout_ = activeWait;
		maxactive_ = maxObjects;
		//设置当没有可用对象的时候
		if (howTo >= RETURN_NULL && howTo <= RETURN_NEW) 
		{
			howto_ = howTo;
		}
		//启动监控线程
		if( period_ > 0 ) 
		{
			// Each call with a positive period starts one more monitor thread; none is stopped
			// here.
			monitor_ = new Thread(this);
			monitor_.start();
		}
	}
	
	/**
	 * 系统只能设置一次连接池的初始化方式: 显式的连接对象工厂方式.
	 * 设定的时候要保证是对象池的刚初始化的,轻易不要进行配置的改动.
	 * @param factory
	 */
	public void setFactory(PoolObjectFactory factory) {
		if (factory_ != null || factory == null) {
			return;
		}
		factory_ = factory;
	}
	
	/**
	 * 从对象池中借出一个对象
	 * @return
	 * @throws Exception
	 */
	public Object borrowObject() throws Exception
	{
		// RETURN_WAIT tries up to ten times, one second apart, then falls through to the last
		// block, which returns null if the pool is still full. RETURN_NEW always makes an object
		// when none is idle, so activeobjs_ can exceed maxactive_.
		int nWaitTimes = 0;
		// 如果当前没有可用对象而且活动的对象数已经超过了最大值
		if (howto_ == RETURN_WAIT) 
		{
			while (nWaitTimes < 10) 
			{
				synchronized (this) 
				{
					int nSize = objs_.size();
					// 存在可用对象
					if(nSize > 0) 
					{
						ObjectInfo pObjectInfo = objs_.remove(nSize-1);	// 取出最后一个对象值
						return pObjectInfo.getObject();
					}
					// 没超过最大对象数
					if (activeobjs_ < maxactive_) 
					{
						++activeobjs_;
						return factory_.makeObject();
					}
				}
				// The sleep is outside the lock, so returnObject can add objects in the meantime.
				try
				{
					// 等待1秒
					Thread.sleep(1000);
				}
				catch(Exception e)
				{
				}
				++nWaitTimes;
			}
		}
		if(howto_ == RETURN_NEW)
		{
			synchronized(this) 
			{
				int nSize = objs_.size();
				if(nSize > 0) {
					ObjectInfo pObjectInfo = objs_.remove(nSize-1);	// 取出最后一个对象值
					return pObjectInfo.getObject();
				}
				else {
					++activeobjs_;
					return factory_.makeObject();
				}
			}
		}
		// 无可用对象且已达最大对象数时返回空值
		synchronized(this) 
		{
			int nSize = objs_.size();
			if(nSize > 0) {
				ObjectInfo pObjectInfo = objs_.remove(nSize-1);	// 取出最后一个对象值
				return pObjectInfo.getObject();
			}

			if (activeobjs_ < maxactive_) 
			{
				++activeobjs_;
				return factory_.makeObject();
			}
			return null;
		}
	}
	
	/**
	 * 归还借用的对象
	 * @param obj
	 * @throws Exception
	 */
	public void returnObject(Object obj) throws Exception 
	{
		synchronized (this) 
		{
			// The wrapper is created here, so an object's idle time counts from its return.
			objs_.add(new ObjectInfo(obj));
		}
	}
	
	private void checkObjects() throws Exception
	{
		// This size check runs without the lock and only skips the work when the pool looks empty.
		if (objs_.size() == 0)
		{
			return;
		}
		synchronized (this) {
			ObjectInfo objinfo = null;
			// Stops at the first entry within the limit, because later entries were returned
			// later. Example: with timeout_ 180000, an entry idle 200000 ms is destroyed and one
			// idle 100000 ms ends the scan.
			while(objs_.size() > 0) 
			{
				objinfo = objs_.get(0);
				if (objinfo.checkTimeout(timeout_))
				{
					objs_.remove(0);
					--activeobjs_;
					factory_.destroyObject(objinfo.getObject());
					continue;
				}
				break;
			}
		}
	}
	
	/**
	 * This flag is static, so setExit stops the monitor threads of every pool once their current
	 * sleep ends.
	 */
	private static boolean m_fExit = false;
	/**
	 * 线程检测池中的状态
	 */
	public void run() 
	{
		// 只要不退出,就一直停留在这个状态
		while (!m_fExit) 
		{
			try 
			{
				if (timeout_ > 0) 
				{
					checkObjects();
				}
				// setConfig starts this thread only when period_ is positive, so this sleep is
				// never zero.
				Thread.sleep(period_);
			} 
			catch (Exception e) {
			}
		}
	}
	
	/**
	 * 用来保存每个对象的最近访问时间
	 *
	 */
	private class ObjectInfo 
	{
		private long lastactive_ = System.currentTimeMillis();
		private Object obj_ = null;
		public ObjectInfo(Object obj) 
		{
			obj_ = obj;
		}
		public Object getObject() 
		{
			return obj_;
		}
		public void updateLastActive()
		{
			lastactive_ = System.currentTimeMillis();
		}
		public boolean checkTimeout(long nTimeout) 
		{
			long current = System.currentTimeMillis();
			// The test is strictly greater, so an object idle exactly nTimeout ms stays.
			if (current - lastactive_ > nTimeout)
			{
					return true;
			}
			return false;
		}
	}
	
	public String toString()
	{
		StringBuilder strAll = new StringBuilder("current pool size=");
		strAll.append(objs_.size());
		strAll.append(";active is");
		strAll.append(activeobjs_);
		strAll.append(";period_=");
		strAll.append(period_);
		strAll.append("timeout_;");
		strAll.append(timeout_);
		strAll.append(";maxactive_");
		strAll.append(maxactive_);
		strAll.append(";howto_");
		strAll.append(howto_);
		
		return strAll.toString();
	}
	
	public static void setExit() {
		m_fExit = true;
	}
	
}
