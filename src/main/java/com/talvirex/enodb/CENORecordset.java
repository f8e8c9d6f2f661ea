package com.talvirex.enodb;

/**
 * 扩展信息类
 * 
 */
public class CENORecordset extends CRecordset {
}
