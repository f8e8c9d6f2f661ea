/*
 * Sends one request through ENOProxy with a fixed service id, function numbers and query string.
 * It parses the reply into recordsets, prints every row, and then stops the pool so the program
 * can exit.
 */
package com.talvirex.Test;

import com.talvirex.ENOInterface.ENOMsg;
import com.talvirex.etcpool.ENOProxy;
import com.talvirex.genericpool.CommonPool;
import com.talvirex.tcrs.ENORecordset;

public class ESCMImpl {
	static String tradeprefix = "inputtype=C&inputid=000000000000&custorgid=1100&tradenode=9501&ext1=00&userinfo=~~~1100&authid=__SESSIONID__&operway=i";
	static String generalparam = "supportCompress=&sysVer=&hwID=&softName=&packageid=&netaddr=00000000000";
	static int appServid = 191, appMFUNC = 3, appSFUNC = 0;
	static byte params[] = "type=3&market=1|2|3|5&class=2|3|4|5|6&direct=0&offset=0&count=99999&field=1|2|3|4|5|101|102|103|104|105|"
			.getBytes();

	public static void main(String arg[]) {
		ESCMImpl objESCMImpl = new ESCMImpl();

		ENOMsg msg = new ENOMsg();
		// msg goes to getData and is later read by printRS for its error text when no recordset
		// results.
		byte data[] = ENOProxy.getData(appServid, appMFUNC, appSFUNC, params,
				"", true, msg);
		if (data != null) {
			ENORecordset mrs[] = ENORecordset.constructMR(data, 0);
			objESCMImpl.printRS(mrs, msg);
		}
		// 停止连接池的监控线程，程序才能退出
		CommonPool.setExit();
	}

	public void printRS(ENORecordset[] mrs, ENOMsg msg) {
		if (mrs == null || mrs.length <= 0) {
			System.out.println("出错：" + msg.getMessage());
			return;
		}
		System.out.println("结果集数：" + mrs.length);
		for (int k = 0; k < mrs.length; k++) {
			int resNum = mrs[k].rowsAffected();
			int fieldNum = mrs[k].fieldCount();
			System.out.println("结果集:" + k + " 字段数：" + fieldNum + " 记录条数："
					+ resNum);

			mrs[k].fetchFirst();
			// Rows are walked from fetchFirst until isEOF, and each field is printed via
			// toString(i) followed by "$" as a separator.
			while (!mrs[k].isEOF()) {
				for (int i = 0; i < fieldNum; i++) {
					System.out.print("  " + mrs[k].toString(i) + "$");
				}
				System.out.println();
				mrs[k].fetchNext();
			}
		}

	}

}
