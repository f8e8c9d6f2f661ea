/*
 * Pairs a field name with an integer type code for ENORecordset's field list.
 */
package com.talvirex.tcrs;

/**
 * 结果集字段定义
 */
public class TCRSField {
	public String m_strName;
	public int m_nType;

	public TCRSField(String strName, int nType) {
		m_strName = strName;
		m_nType = nType;
	}
}
