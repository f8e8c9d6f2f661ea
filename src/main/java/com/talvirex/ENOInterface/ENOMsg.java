/*
 * Carries one request's outcome as text plus a success flag; each setter writes both, replacing
 * any earlier outcome.
 */
package com.talvirex.ENOInterface;

public class ENOMsg {
	boolean result;
	String message;

	public String getMessage() {
		return message;
	}

	public void setRightMsg(String newMessage) {
		message = newMessage;
		result = true;
	}

	public void setErrorMsg(String newMessage) {
		message = newMessage;
		result = false;
	}

	public boolean getResult() {
		return result;
	}

}
