/*
 * Holds one cached result and its store time, and IsAvail decides from cacheParam whether it may
 * be served: -2 for the same calendar day, -1 always, 0 never, and positive for that many seconds
 * within the same day.
 */
package com.talvirex.CacheMan;

import java.util.Calendar;

/**
 * <p>Description:
 * 缓冲对象
 * </p>
 */

public class CacheObject {
    /**
     * IsAvail reads this for every param except -1 and 0, so it must be set first, as CacheMan.put
     * does.
     */
    public Calendar m_lastTime; 
    public Object m_result; 

    // , 以下是 cacheParam 常数值

    public static final int _AVAIL_TODAY = -2; // , 当天有效

    public static final int _AVAIL_FOREVER = -1; // , 永远有效

    public static final int _UNAVAIL = 0; // , 不用缓存


    /**
     * 利用参数判断对象是否可用
     * @param nCacheParam int
     * @return boolean
     */

    public boolean IsAvail(int nCacheParam) {
        boolean fRtn = false;

        Calendar now = Calendar.getInstance();

        switch (nCacheParam) {
            case _AVAIL_TODAY: // , 当天有效

                if (now.get(Calendar.YEAR) == m_lastTime.get(Calendar.YEAR) &&
                    now.get(Calendar.DAY_OF_YEAR) ==
                    m_lastTime.get(Calendar.DAY_OF_YEAR)) {
                    fRtn = true;
                }

                break;

            case _AVAIL_FOREVER: // , 一直有效

                fRtn = true;

                break;

            case _UNAVAIL: // , 不可用

                break;

            default: // , 其他情况

                // Stored 23:59:50 with param 60 and checked 00:00:05 next day fails, since the
                // days differ; stored 10:00:00 and checked 10:04:00 with param 300 passes, as 240
                // <= 300.
                if ( now.get(Calendar.YEAR) == m_lastTime.get(Calendar.YEAR) &&
                    (now.get(Calendar.DAY_OF_YEAR) ==
                      m_lastTime.get(Calendar.DAY_OF_YEAR)) &&
                    (getSecond(now) - getSecond(m_lastTime) <= nCacheParam)) {
                    fRtn = true;
                }

                break;
        }

        return fRtn;
    }


    /**
     * 得到一天中的秒数
     * @param cal Calendar
     * @return int
     */

    protected int getSecond(Calendar cal) {
        int nRtn; 

        // Gives seconds since midnight, 0 to 86399; 01:02:03 gives 3 + 120 + 3600 = 3723.
        nRtn = cal.get(Calendar.SECOND);
        // , 得到秒

        nRtn += cal.get(Calendar.MINUTE)*60;
        // , 得到分钟的秒

        nRtn += cal.get(Calendar.HOUR_OF_DAY)*60*60;
        // , 得到小时的秒

        return nRtn;
    }

}
