/*
 * Declares one method that assembles request data and returns it as an untyped Object.
 */
package com.talvirex.protocol;

public interface ENOBodyBuilder
{
	/*
	 * 组包函数
	 */
	public Object buildRequestData();
	
}
