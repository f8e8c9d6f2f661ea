package com.talvirex.protocol;

public interface ENOBodyParser
{
	/**
	 * 按照本公司规则进行解码
	 * @param request
	 * @param isResponse
	 */
	public void parseRequestData(byte request[], boolean isResponse);

}
