/*
 * Prints conversions between base64 and hex forms of fixed data, and buildRequestData runs a key
 * string through rsa.encode after loading a public key and prints the result as hex.
 */
package com.talvirex.ENOCoder;

public class Test {
	public static void main(String[] args) {
		String strMsg = "AALvtz4zcKc7EhSmxdTsJ=";

		System.out.println(Hex.encode(base64.decode(strMsg.getBytes())));

		String strData = "0002efb73e3370a73b1214a6c5d4ec00";
		byte[] byData = Hex.decode(strData);
		System.out.println(new String(base64.encode(byData)));
	}//main
	
	public String buildRequestData(){
		String strKey = "YOUR_SESSION_KEY";

		RSA rsa = new RSA();
		rsa.loadPublicKey();
		byte[] byRtn = rsa.encode(strKey.getBytes());
		System.out.println(Hex.encode(byRtn));
		return "";
	}//buildRequestData
}//Test
