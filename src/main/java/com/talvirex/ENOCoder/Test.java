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
		String strText2 = "中国人民从此站起来了!";
		String strText1 = "证券主表和公司代码表是联系每个股票、基金、债券品种资料的关键两个表。与这些品种相关的表中都用“证券内部编码”或者“公司代码”对应不同品种的记录。例如：在“非金融类报告期现金流量表”中就用“公司代码 CompanyCode”,因为财务数据是针对公司来披露的，对于既有A股，又有B股的上市公司，从不同股票品种取得的财务数据都是一样的";

		RSA rsa = new RSA();
		rsa.loadPublicKey();
		byte[] byRtn = rsa.encode(strKey.getBytes());
		System.out.println(Hex.encode(byRtn));
		return "";
	}//buildRequestData
}//Test
