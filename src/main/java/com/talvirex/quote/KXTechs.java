/*
 * Decodes a 2-byte count followed by that many fixed-size KXTech descriptors. Reading stops at the
 * first descriptor that no longer fits entirely inside the buffer.
 */
package com.talvirex.quote;

import com.talvirex.utils.ENOUtils;

public class KXTechs {
	public short wCount;
	public KXTech[] pData;
	
	public void parserData(byte[] data, int pos) {
		wCount = ENOUtils.bytes2Short(data, pos);
		pos += 2;
		if (wCount > 0) {
			pData = new KXTech[wCount];
			int i = 0;
			for (; i < wCount && pos <= data.length - QuoteConstant.KX_TECH_LEN; pos += QuoteConstant.KX_TECH_LEN, i++) {
				pData[i] = new KXTech();
				pData[i].parserData(data, pos);
			}
		}
	}
}
