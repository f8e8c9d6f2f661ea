/*
 * Runs two queries through the InfoAgent from IAFactory, one by function number and one by SQL
 * text, and prints the first recordset of each as a line of field names followed by one line per
 * record. Parameters set with setParam stay on the agent between calls, so resetParams clears the
 * market value before the second query sets its own.
 */
package com.talvirex.Test;

import com.talvirex.InfoAgent.IAFactory;
import com.talvirex.InfoAgent.InfoAgent;
import com.talvirex.genericpool.CommonPool;
import com.talvirex.tcrs.ENORecordset;

/**
 * InfoAgent示例：按功能号和按SQL语句各查询一次，打印结果集。
 * 数据库由schema.sql建立，连接见sqleno.properties，功能号见stockSql.properties。
 */
public class InfoAgentDemo {
	public static void main(String arg[]) {
		InfoAgent ia = IAFactory.getInfoAgent();

		// 功能号(1,1)：某市场的股票，:market 取自参数
		ia.setParam("market", 1);
		printRS(ia.execute(1, 1));

		// SQL语句：::sort 替换为排序字段，:market 绑定为参数
		ia.resetParams();
		ia.setParam("market", 2);
		ia.setParam("sort", "price");
		printRS(ia.execute("select code, name, price from stock where market = :market order by ::sort"));

		// 停止连接池的监控线程，程序才能退出
		CommonPool.setExit();
	}

	static void printRS(ENORecordset[] mrs) {
		// Only the first recordset is printed, and a null in that slot is treated as a failed
		// query.
		ENORecordset rs = mrs[0];
		if (rs == null) {
			System.out.println("出错");
			return;
		}
		System.out.println("字段数：" + rs.fieldCount() + " 记录条数：" + rs.rowsAffected());
		for (int i = 0; i < rs.fieldCount(); i++) {
			System.out.print("  " + rs.getFieldName(i));
		}
		System.out.println();
		// fetchFirst rewinds the shared cursor and the loop ends once fetchNext moves it past the
		// last record, so an empty recordset prints only the header line.
		for (rs.fetchFirst(); !rs.isEOF(); rs.fetchNext()) {
			for (int i = 0; i < rs.fieldCount(); i++) {
				System.out.print("  " + rs.toString(i));
			}
			System.out.println();
		}
	}
}
