/*
 * Subclasses ENORecordset to give the same cursor and data a second set of method names, plus ways
 * to build instances straight from a reply buffer.
 */
package com.talvirex.utils;

import com.talvirex.tcrs.ENORecordset;

/**
 * ENORecordset 的另一组调用名，供 etcpool、quote 使用。
 */
public class TCRS extends ENORecordset {
	public TCRS() {
	}

	/**
	 * 取应答中的第一个结果集
	 */
	public TCRS(byte[] data) {
		// Offset 4 skips the leading recordset count, so only the first recordset is parsed and
		// any later ones are ignored.
		parse(data, 4);
	}

	public static TCRS[] buildMRS(byte[] data, int nOffset) {
		// Filling the array with TCRS objects before readMR makes the shared parse build TCRS
		// instances, so every recordset offers the extra method names.
		TCRS[] mrs = new TCRS[ENOUtils.bytes2Integer(data, nOffset)];
		for (int i = 0; i < mrs.length; i++)
			mrs[i] = new TCRS();
		readMR(data, nOffset, mrs);
		return mrs;
	}

	public boolean IsEof() {
		return isEOF();
	}

	public void moveNext() {
		fetchNext();
	}

	public String getString(int nCol) {
		return toString(nCol);
	}

	public int getInt(int nCol) {
		return StringUtils.parseInt(toString(nCol), 0);
	}

	/**
	 * 当前记录第0个字段的文本
	 */
	public String getStrRes() {
		return toString(0);
	}
}
