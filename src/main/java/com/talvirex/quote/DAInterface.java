package com.talvirex.quote;

public interface DAInterface {
	/**
	 * 获取数组中的元素个数
	 * */
	public int getSize();
	
	/**
	 * 获取int类型的数据
	 * @param nPos 取的第几列
	 * @param nRowIndex 数据的索引
	 * */
	public int getInt(int nPos, int nRowIndex);
	
	
	/**
	 * 获取Float类型的数据
	 * @param nPos 取的第几列
	 * @param nRowIndex 数据的索引
	 * */
	public ENOFloat getFloat(int nPos, int nRowIndex);
}
