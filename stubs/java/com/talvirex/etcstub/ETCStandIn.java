/*
 * STAND-IN for the ETC quote/data server, not the real server. It reads ENO frames itself and
 * computes every answer from the request and its data file (stubs/etc-standin.txt):
 * logon 1/0; main function 18, service 215, app function 31000/1,3,4,6,7: quote replies; any other
 * request: a recordset reply over its stock table, filtered by code/codes, market, class (or type),
 * offset and count from the request text k=v&k=v.
 * Run from the project root after the Maven build:
 * java -cp "target/classes:target/test-classes" com.talvirex.etcstub.ETCStandIn [port [datafile]]
 */
package com.talvirex.etcstub;

import com.talvirex.protocol.ENOCoder;
import com.talvirex.utils.ENOUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ETCStandIn implements Runnable {
	private static final String[] FIELDS = {"code", "name", "pycode", "market", "type",
		"zrsp", "jrkp", "zgcj", "zdcj", "zjcj", "cjss", "cjje"};

	/** 证券：q = 昨收、今开、最高、最低、最新、成交量、成交额，均为ENOFloat原始值（×100） */
	static class Stk {
		String strCode, strPY, strName;
		int nMarket, nType;
		int[] q = new int[7];
	}

	private String m_strUser, m_strPwd;
	private int m_nDate;
	private List<Stk> m_vectStk = new ArrayList<>();
	private Map<String, List<int[]>> m_mapTicks = new HashMap<>();	//时间、价格、量
	private Map<String, List<int[]>> m_mapBars = new HashMap<>();	//日期、开、高、低、收、量、额
	private ServerSocket m_server;
	private final List<Socket> m_vectClients = Collections.synchronizedList(new ArrayList<>());

	public static void main(String[] args) throws IOException {
		int nPort = args.length > 0 ? Integer.parseInt(args[0]) : 9000;
		start(nPort, args.length > 1 ? args[1] : "stubs/etc-standin.txt");
		System.out.println("ETC stand-in (not the real server) listening on port " + nPort);
	}

	public ETCStandIn(String strFile) throws IOException {
		for (String strLine : Files.readAllLines(Paths.get(strFile), StandardCharsets.UTF_8)) {
			String[] t = strLine.trim().split("\\s+");
			switch (t[0]) {
			case "USER" -> { m_strUser = t[1]; m_strPwd = t[2]; }
			case "DATE" -> m_nDate = Integer.parseInt(t[1]);
			case "S" -> {
				Stk s = new Stk();
				s.strCode = t[1]; s.nMarket = Integer.parseInt(t[2]); s.nType = Integer.parseInt(t[3]);
				s.strPY = t[4]; s.strName = t[5];
				for (int i = 0; i < 7; i++)
					s.q[i] = raw(t[6 + i]);
				m_vectStk.add(s);
			}
			case "T" -> m_mapTicks.computeIfAbsent(t[1], k -> new ArrayList<>()).add(new int[] {
				Integer.parseInt(t[2]), raw(t[3]), Integer.parseInt(t[4])});
			case "K" -> m_mapBars.computeIfAbsent(t[1], k -> new ArrayList<>()).add(new int[] {
				Integer.parseInt(t[2]), raw(t[3]), raw(t[4]), raw(t[5]), raw(t[6]), Integer.parseInt(t[7]), raw(t[8])});
			default -> { }
			}
		}
	}

	/** 在nPort上监听，后台线程应答 */
	public static ETCStandIn start(int nPort, String strFile) throws IOException {
		ETCStandIn etc = new ETCStandIn(strFile);
		etc.m_server = new ServerSocket(nPort);
		new Thread(etc).start();
		return etc;
	}

	public void stop() throws IOException {
		m_server.close();
		dropClients();
	}

	/** 断开所有客户端连接 */
	public void dropClients() {
		synchronized (m_vectClients) {
			for (Socket s : m_vectClients) {
				try { s.close(); } catch (IOException e) { }
			}
			m_vectClients.clear();
		}
	}

	public void run() {
		try {
			while (true) {
				Socket s = m_server.accept();
				m_vectClients.add(s);
				new Thread(() -> serve(s)).start();
			}
		} catch (IOException e) {
			// stop() 关闭了监听
		}
	}

	private void serve(Socket sock) {
		try (sock) {
			DataInputStream in = new DataInputStream(sock.getInputStream());
			byte[] head = new byte[37];
			while (true) {
				in.readFully(head);
				for (int i = 0; i < 5; i++)
					if (head[i] != -1)
						return;
				byte[] body = new byte[ENOUtils.bytes2Integer(head, 17)];
				in.readFully(body);
				sock.getOutputStream().write(reply(head, body));
			}
		} catch (Exception e) {
		} finally {
			m_vectClients.remove(sock);
		}
	}

	private byte[] reply(byte[] head, byte[] body) {
		int nMFunc = ENOUtils.bytes2Short(body, 0), nSFunc = ENOUtils.bytes2Short(body, 2);
		int nAppM = ENOUtils.bytes2Short(body, 41), nAppS = ENOUtils.bytes2Short(body, 43);
		byte[] data = Arrays.copyOfRange(body, 59, body.length);
		byte bFlag = 0;
		byte[] res;
		try {
			if (nMFunc == 1 && nSFunc == 0) {
				boolean fOk = data.length >= 48 && m_strUser.equals(ENOUtils.bytes2Unistr(data, 0, 32))
					&& m_strPwd.equals(ENOUtils.bytes2Unistr(data, 32, 16));
				bFlag = (byte) (fOk ? 0 : 1);
				res = ENOUtils.ascstr2Bytes(fOk ? "欢迎登录ETC替身服务器" : "用户名或密码错误");
			} else {
				// ETCRSPair的请求体：主功能、子功能、0、URL长度，然后是URL
				String strReq = nSFunc == 200 ? ENOUtils.bytes2Unistr(data, 16, ENOUtils.bytes2Integer(data, 12))
					: ENOUtils.bytesToStr(data);
				Map<String, String> req = new HashMap<>();
				for (String strPair : strReq.split("&")) {
					int n = strPair.indexOf('=');
					if (n > 0)
						req.put(strPair.substring(0, n), strPair.substring(n + 1));
				}
				res = nMFunc == 18 && nSFunc == 215 && nAppM == 31000 && nAppS != 11 ? quote(nAppS, req) : recordset(req);
			}
		} catch (RuntimeException e) {
			bFlag = 1;
			res = ENOUtils.ascstr2Bytes("请求格式错误");
		}
		// 应答帧与ENOCoder.Encode的格式一致，包ID回送请求的
		byte[] out = new byte[96 + res.length];
		System.arraycopy(head, 0, out, 0, 37);
		System.arraycopy(body, 0, out, 37, 59);
		System.arraycopy(ENOUtils.ascstr2Bytes("ENO "), 0, out, 5, 4);
		ENOUtils.short2Bytes(out, 9, (short) 0x0122);
		ENOUtils.integer2Bytes(out, 17, 59 + res.length);
		out[43] = 0;	//不压缩
		out[44] = 0;	//不加密
		out[45] = bFlag;
		ENOUtils.integer2Bytes(out, 90, res.length);
		ENOUtils.short2Bytes(out, 94, ENOCoder.getChecksum(res));
		System.arraycopy(res, 0, out, 96, res.length);
		return out;
	}

	/** 行情应答：int 类型, int 长度, 数据；出错时类型为5，数据为原因 */
	private byte[] quote(int nFunc, Map<String, String> req) {
		Out o = new Out();
		String strWhy = null;
		try {
			switch (nFunc) {
			case 1 -> fs(o, req);
			case 3 -> px(o, req);
			case 4 -> zx(o, req);
			case 6 -> stk(o, req);
			case 7 -> kx(o, req);
			default -> throw new IllegalStateException("不支持的功能号: 31000/" + nFunc);
			}
		} catch (IllegalStateException e) {
			strWhy = e.getMessage();
		} catch (RuntimeException e) {
			strWhy = "请求格式错误";
		}
		if (strWhy != null) {
			o = new Out();
			o.writeBytes(ENOUtils.ascstr2Bytes(strWhy));
			nFunc = 5;
		}
		return new Out().i(nFunc).i(o.size()).raw(o).toByteArray();
	}

	/** 分时：均价 = 累计成交额 / 累计成交量 */
	private void fs(Out o, Map<String, String> req) {
		Stk s = stock(req.get("code"));
		List<int[]> ticks = m_mapTicks.getOrDefault(s.strCode, List.of());
		int nVol = 0, nMaxVol = 0;
		long nAmt = 0;
		Out t = new Out();
		for (int[] k : ticks) {
			nVol += k[2];
			nAmt += (long) k[1] * k[2];
			nMaxVol = Math.max(nMaxVol, k[2]);
			t.i(k[1]).i(k[2] * 100).i(k[1] * k[2]).i((int) Math.round((double) nAmt / nVol)).i(nVol);
		}
		o.s(s.nMarket).s(s.nType).i(m_nDate).s(ticks.isEmpty() ? 930 : ticks.get(0)[0]).str(s.strCode, 9).str(s.strName, 26);
		quote(o, s);
		o.i(nMaxVol * 100).i(nVol).s(ticks.size()).raw(t);
	}

	/** 日K线：昨收为前一根的收盘，MA5/10/20为收盘价均线 */
	private void kx(Out o, Map<String, String> req) {
		Stk s = stock(req.get("code"));
		if (num(req, "kxtype") != 0x0201)
			throw new IllegalStateException("只提供日K线");
		List<int[]> bars = m_mapBars.getOrDefault(s.strCode, List.of());
		int nCount = num(req, "count");
		int nFrom = nCount > 0 && nCount < bars.size() ? bars.size() - nCount : 0;
		int nMax = 0, nMin = 0, nMaxVol = 0;
		Out b = new Out();
		for (int i = nFrom; i < bars.size(); i++) {
			int[] k = bars.get(i);
			nMax = Math.max(nMax, k[2]);
			nMin = i == nFrom ? k[3] : Math.min(nMin, k[3]);
			nMaxVol = Math.max(nMaxVol, k[5]);
			b.i(k[0]).i(i > 0 ? bars.get(i - 1)[4] : k[1]).i(k[1]).i(k[2]).i(k[3]).i(k[4]).i(k[6]).i(k[5] * 100).i(k[5]);
			for (int n : new int[] {5, 10, 20}) {
				long nSum = 0;
				for (int j = Math.max(0, i - n + 1); j <= i; j++)
					nSum += bars.get(j)[4];
				b.i(i + 1 < n ? 0 : (int) Math.round((double) nSum / n));
			}
			b.i(0).i(0).i(0);
		}
		head(o, s).i(nMax).i(nMin).i(nMaxVol * 100).i(0).i(0).s(bars.size() - nFrom).raw(b);
	}

	/** 排序：按市场、类型过滤，按字段和方向排序，从from取count个 */
	private void px(Out o, Map<String, String> req) {
		int nMarket = num(req, "marketid"), nType = num(req, "type"), nSort = num(req, "sort");
		int nFrom = num(req, "from"), nCount = num(req, "count");
		if (nSort < 0 || nSort > 7)
			throw new IllegalStateException("不支持的排序字段: " + nSort);
		List<Stk> list = new ArrayList<>();
		for (Stk s : m_vectStk)
			if ((nMarket <= 0 || s.nMarket == nMarket) && (nType < 0 || s.nType == nType))
				list.add(s);
		Comparator<Stk> c = nSort == 0 ? Comparator.comparing(s -> s.strCode) : Comparator.comparingLong(s -> switch (nSort) {
			case 1 -> s.q[4] - s.q[0];
			case 2 -> s.q[4];
			case 3 -> zdf(s, s.q[4] - s.q[0]);
			case 4, 5, 6 -> s.q[nSort - 3];
			default -> s.q[5];
		});
		list.sort(num(req, "direct") == 1 ? c : c.reversed());
		list = list.subList(Math.min(nFrom, list.size()), Math.min(nFrom + nCount, list.size()));
		o.s(list.size());
		for (Stk s : list) {
			quote(head(o, s), s).i(0).i(0).i(0).i(0);
			o.i(s.q[4] - s.q[0]).i(zdf(s, s.q[4] - s.q[0])).i(0).i(0).i(0).i(0).i(0);
		}
	}

	/** 自选股：请求的代码中已知的，按股票表的顺序 */
	private void zx(Out o, Map<String, String> req) {
		List<String> codes = Arrays.asList(req.get("codes").split(","));
		Out r = new Out();
		int n = 0;
		for (Stk s : m_vectStk) {
			if (codes.contains(s.strCode)) {
				quote(head(r, s), s);
				for (int i = 0; i < 28; i++)
					r.i(0);
				r.i(s.q[5] == 0 ? 0 : (int) Math.round(s.q[6] * 100.0 / s.q[5]));
				n++;
			}
		}
		o.s(n).raw(r);
	}

	/** 代码表：type为市场，pattern为正则表达式，匹配代码、拼音或名称 */
	private void stk(Out o, Map<String, String> req) {
		int nMarket = num(req, "type");
		Pattern p = Pattern.compile(req.get("pattern"));
		Out r = new Out();
		int n = 0;
		for (int i = 0; i < m_vectStk.size(); i++) {
			Stk s = m_vectStk.get(i);
			if ((nMarket <= 0 || s.nMarket == nMarket)
				&& (p.matcher(s.strCode).find() || p.matcher(s.strPY).find() || p.matcher(s.strName).find())) {
				r.i(i).str(s.strCode, 9).str(s.strPY, 9).str(s.strName, 26).s(s.nType).s(s.nMarket).i(m_nDate).s(0);
				n++;
			}
		}
		o.s(n).raw(r);
	}

	/** 结果集应答：0 = 符合code/codes、market、class（或type）的股票，1 = total */
	private byte[] recordset(Map<String, String> req) {
		List<String> codes = list(req.getOrDefault("code", req.get("codes")));
		List<String> markets = list(req.get("market"));
		List<String> types = list(req.getOrDefault("class", req.get("type")));
		List<Stk> rows = new ArrayList<>();
		for (Stk s : m_vectStk)
			if ((codes == null || codes.contains(s.strCode)) && (markets == null || markets.contains("" + s.nMarket))
				&& (types == null || types.contains("" + s.nType)))
				rows.add(s);
		int nTotal = rows.size();
		int nOffset = Math.min(Integer.parseInt(req.getOrDefault("offset", "0")), nTotal);
		rows = rows.subList(nOffset, (int) Math.min((long) nOffset + Integer.parseInt(req.getOrDefault("count", "" + nTotal)), nTotal));
		Out o = new Out().i(2).i(FIELDS.length).i(rows.size());
		for (String strField : FIELDS)
			o.str(strField);
		for (Stk s : rows) {
			o.str(s.strCode).str(s.strName).str(s.strPY).str("" + s.nMarket).str("" + s.nType);
			for (int i = 0; i < 7; i++)
				o.str(i == 5 ? "" + s.q[5] / 100 : BigDecimal.valueOf(s.q[i], 2).toPlainString());	//成交量为股数
		}
		return o.i(1).i(1).str("total").str("" + nTotal).toByteArray();
	}

	private Stk stock(String strCode) {
		for (Stk s : m_vectStk)
			if (s.strCode.equals(strCode))
				return s;
		throw new IllegalStateException("代码不存在: " + strCode);
	}

	private static Out head(Out o, Stk s) {
		return o.s(s.nMarket).s(s.nType).str(s.strCode, 9).str(s.strName, 26);
	}

	/** 昨收、最后交易日收盘（即昨收）、今开、最高、最低、最新、成交量、成交额 */
	private static Out quote(Out o, Stk s) {
		return o.i(s.q[0]).i(s.q[0]).i(s.q[1]).i(s.q[2]).i(s.q[3]).i(s.q[4]).i(s.q[5]).i(s.q[6]);
	}

	/** 相对昨收的百分比，两位小数 */
	private static int zdf(Stk s, int nDiff) {
		return s.q[0] == 0 ? 0 : (int) Math.round(nDiff * 10000.0 / s.q[0]);
	}

	private static int num(Map<String, String> req, String strKey) {
		return Integer.parseInt(req.get(strKey).trim());
	}

	private static List<String> list(String str) {
		return str == null ? null : Arrays.asList(str.split("[|,]"));
	}

	private static int raw(String str) {
		return new BigDecimal(str).movePointRight(2).intValueExact();
	}

	/** 小端整数、GBK文本 */
	static class Out extends ByteArrayOutputStream {
		Out i(int n) { for (int k = 0; k < 4; k++) write(n >> (8 * k)); return this; }
		Out s(int n) { write(n); write(n >> 8); return this; }
		Out str(String str, int nWidth) { write(Arrays.copyOf(ENOUtils.ascstr2Bytes(str), nWidth), 0, nWidth); return this; }
		Out str(String str) { byte[] b = ENOUtils.ascstr2Bytes(str); i(b.length).writeBytes(b); return this; }
		Out raw(Out o) { write(o.buf, 0, o.count); return this; }
	}
}
