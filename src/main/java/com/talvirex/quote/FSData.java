/*
 * Decodes one tick record from five consecutive 4-byte integers starting at pos: four are wrapped
 * as ENOFloat, and the last is kept as a raw int in nAVol.
 */
package com.talvirex.quote;

import com.talvirex.utils.ENOUtils;

public class FSData{
	
	/**
	 * 最新成交
	 * */
	public ENOFloat nZjcj;
	/*
	 * 成交数量
	 * */
	public ENOFloat nCjss;
	/**
	 * 成交金额
	 * */
	public ENOFloat nCjje;
	/**
	 * 成交均价
	 * */
	public ENOFloat nCjjj;
	/**
	 * 累计成交股数
	 * */
	public int nAVol;

	public void parserData(byte[] data, int pos) {
		nZjcj = new ENOFloat(ENOUtils.bytes2Integer(data, pos));
		pos += 4;
		nCjss = new ENOFloat(ENOUtils.bytes2Integer(data, pos));
		pos += 4;
		nCjje = new ENOFloat(ENOUtils.bytes2Integer(data, pos));
		pos += 4;
		nCjjj = new ENOFloat(ENOUtils.bytes2Integer(data, pos));
		pos += 4;
		nAVol = ENOUtils.bytes2Integer(data, pos);
	}
}
