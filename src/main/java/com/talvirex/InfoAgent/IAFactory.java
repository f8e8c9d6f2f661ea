/*
 * Creates the InfoAgent class named by the CLASS key of the IAProp resource bundle, reading the
 * name once into a static field. If the bundle or key is missing, or loading or instantiating the
 * class fails, an InfoAgentLocal is returned instead.
 */
package com.talvirex.InfoAgent;

import java.util.ResourceBundle;

/**
 *
 * 类说明： 动态读入配置文件
 *       根据配置文件提供动态类.
 *
 */
public class IAFactory {
	private static String s_className = null;

	private static synchronized void init() {
		if (s_className == null) {
			try {
				ResourceBundle res = ResourceBundle.getBundle("IAProp");
				s_className = res.getString("CLASS");
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
			if (s_className == null) {
				s_className = "com.talvirex.InfoAgent.InfoAgentLocal";
			}
		}
	}

	/**
	 * 按配置文件中的类名创建InfoAgent, 失败时使用InfoAgentLocal
	 */
	public static InfoAgent getInfoAgent() {
		InfoAgent ia = null;
		try {
			if (s_className == null) {
				init();
			}
			if (s_className != null) {
				Class<?> cls = Class.forName(s_className);
				// newInstance needs an accessible no-argument constructor, and any failure here is
				// caught below.
				ia = (InfoAgent) cls.newInstance();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (ia == null)
			ia = new InfoAgentLocal();
		return ia;
	}

	public static void closeInfoAgent(InfoAgent ia) {
	}
}
