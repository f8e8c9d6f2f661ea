/*
 * Holds one query result in memory as a field list and a list of string rows, with m_nCurrent as
 * the one cursor shared by the fetch methods, toString and UpdateRecord. parse reads the wire
 * format, fills fields and rows through insertField, insertRecord and UpdateRecord, then rewinds
 * the cursor; constructMR and readMR chain parse over consecutive recordsets, each call starting
 * where the previous one stopped.
 */
package com.talvirex.tcrs;

import com.talvirex.utils.ENOUtils;

import java.util.Arrays;
import java.util.Vector;

/**
 * 内存结果集，带游标。
 * 通讯格式：int32 字段数, int32 记录数, 字段名 * 字段数, 值 * (记录数*字段数)；
 * 字符串为 int32 字节长度加GBK字节。多结果集前加 int32 结果集数。
 */
public class ENORecordset {
	protected Vector<TCRSField> m_vectFields = new Vector<TCRSField>();
	protected Vector<String[]> m_vectRecords = new Vector<String[]>();
	/**
	 * Cursor index into m_vectRecords; a value equal to the record count is the EOF position.
	 */
	protected int m_nCurrent = 0;

	/**
	 * 插入字段，nPos为-1时追加
	 */
	public void insertField(TCRSField field, int nPos) {
		m_vectFields.add(nPos < 0 ? m_vectFields.size() : nPos, field);
	}

	/**
	 * 插入空记录并作为当前记录，nPos为-1时追加
	 */
	public void insertRecord(int nPos) {
		// A new record is sized to the current field count and filled with empty strings, so
		// fields must be inserted before records; a field added later does not widen rows that
		// already exist.
		String[] record = new String[m_vectFields.size()];
		Arrays.fill(record, "");
		// The cursor moves to the inserted row so that the following UpdateRecord calls write into
		// it.
		m_nCurrent = nPos < 0 ? m_vectRecords.size() : nPos;
		m_vectRecords.add(m_nCurrent, record);
	}

	/**
	 * 设置当前记录的值
	 */
	public void UpdateRecord(int nCol, String strValue) {
		m_vectRecords.get(m_nCurrent)[nCol] = strValue;
	}

	public void fetchFirst() {
		m_nCurrent = 0;
	}

	public void fetchNext() {
		// The cursor stops at the EOF position, so further calls leave isEOF true instead of
		// running past it.
		if (m_nCurrent < m_vectRecords.size())
			m_nCurrent++;
	}

	public boolean isEOF() {
		return m_nCurrent >= m_vectRecords.size();
	}

	public int fieldCount() {
		return m_vectFields.size();
	}

	/**
	 * 记录数
	 */
	public int rowsAffected() {
		return m_vectRecords.size();
	}

	public String getFieldName(int nCol) {
		return m_vectFields.get(nCol).m_strName;
	}

	/**
	 * 当前记录的值，游标在末尾时为null
	 */
	public String toString(int nCol) {
		if (isEOF())
			return null;
		return m_vectRecords.get(m_nCurrent)[nCol];
	}

	/**
	 * 解析多结果集
	 */
	public static ENORecordset[] constructMR(byte[] data, int nOffset) {
		// The count at nOffset sets the array length, and readMR starts reading at nOffset + 4,
		// just past that count.
		ENORecordset[] mrs = new ENORecordset[ENOUtils.bytes2Integer(data, nOffset)];
		for (int i = 0; i < mrs.length; i++)
			mrs[i] = new ENORecordset();
		readMR(data, nOffset, mrs);
		return mrs;
	}

	protected static void readMR(byte[] data, int nOffset, ENORecordset[] mrs) {
		int nPos = nOffset + 4;
		for (int i = 0; i < mrs.length; i++)
			nPos = mrs[i].parse(data, nPos);
	}

	/**
	 * 从nPos解析一个结果集，返回其后的位置
	 */
	protected int parse(byte[] data, int nPos) {
		int nFields = ENOUtils.bytes2Integer(data, nPos);
		int nRecords = ENOUtils.bytes2Integer(data, nPos + 4);
		nPos += 8;
		// Field names and row values share one length-prefixed string layout and are read in one
		// pass: slots 0 to nFields-1 are the names, and row r (from 1) occupies r*nFields up to
		// r*nFields+nFields-1. For example, 2 fields and 3 records read 8 strings.
		String[] values = new String[nFields * (nRecords + 1)];
		for (int i = 0; i < values.length; i++) {
			int nLen = ENOUtils.bytes2Integer(data, nPos);
			// bytes2Unistr may stop early at a 0 byte, but nPos still advances by the full nLen so
			// the next string starts in the right place.
			values[i] = ENOUtils.bytes2Unistr(data, nPos + 4, nLen);
			nPos += 4 + nLen;
		}
		for (int i = 0; i < nFields; i++)
			insertField(new TCRSField(values[i], 101), -1);
		for (int r = 1; r <= nRecords; r++) {
			insertRecord(-1);
			for (int i = 0; i < nFields; i++)
				UpdateRecord(i, values[r * nFields + i]);
		}
		// Rewinding leaves a freshly parsed recordset on its first record, so callers can read
		// values without calling fetchFirst themselves.
		fetchFirst();
		return nPos;
	}
}
