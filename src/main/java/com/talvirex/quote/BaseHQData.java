/*
 * Returns true when bit 0x2000 of gpType is set.
 */
package com.talvirex.quote;

public class BaseHQData {

	
	/*
	 * 该证券是否为指数
	 */
	public static boolean isIndex(int gpType) {
		boolean fRtn = false;
		if ( (gpType & 0x2000)!=0 ) fRtn = true;
		return fRtn;
	}
}
