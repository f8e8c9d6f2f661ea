/*
 * Decodes one bar of fifteen 4-byte integers (60 bytes): time, seven prices and amounts wrapped as
 * ENOFloat, a raw nAVol, then three nMA and three nTech values. The two arrays always hold exactly
 * three entries, and parserData fills every slot.
 */
package com.talvirex.quote;

import com.talvirex.utils.ENOUtils;

public class KXTechData {

	public int nTime;
	public ENOFloat nYClose;
	public ENOFloat nOpen;
	public ENOFloat nZgcj;
	public ENOFloat nZdcj;
	public ENOFloat nClose;
	public ENOFloat nCjje;
	public ENOFloat nCjss;
	public int nAVol;
	public ENOFloat []nMA = new ENOFloat[3];
	public ENOFloat []nTech = new ENOFloat[3];
	public void parserData(byte[] data, int pos) {
		nTime = ENOUtils.bytes2Integer(data, pos);
		pos += 4;
		nYClose = new ENOFloat(ENOUtils.bytes2Integer(data, pos));
		pos += 4;
		nOpen = new ENOFloat(ENOUtils.bytes2Integer(data, pos));
		pos += 4;
		nZgcj = new ENOFloat(ENOUtils.bytes2Integer(data, pos));
		pos += 4;
		nZdcj = new ENOFloat(ENOUtils.bytes2Integer(data, pos));
		pos += 4;
		nClose = new ENOFloat(ENOUtils.bytes2Integer(data, pos));
		pos += 4;
		nCjje = new ENOFloat(ENOUtils.bytes2Integer(data, pos));
		pos += 4;
		nCjss = new ENOFloat(ENOUtils.bytes2Integer(data, pos));
		pos += 4;
		nAVol = ENOUtils.bytes2Integer(data, pos);
		// pos still points at nAVol here, so each pass advances by 4 before reading.
		for (int i = 0; i < 3; i++ ) {
			pos += 4;
			nMA[i] = new ENOFloat(ENOUtils.bytes2Integer(data, pos));
		}
		for (int i = 0; i< 3; i++) {
			pos += 4;
			nTech[i] = new ENOFloat(ENOUtils.bytes2Integer(data, pos));
		}
	}
}
