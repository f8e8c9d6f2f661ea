package com.talvirex.ENOInterface;

/**
 * Base class of the request/response interfaces.
 */
public class StandInterface {
	/**
	 * The base returns null; subclasses perform the request.
	 */
	public Object execute(int nMFunc, int nSFunc, ENOReqResPair rrp,
	                      ENOMsg msg) {
		return null;
	}
}
