/*
 * InfoAgent subclass that adds no behavior, and its main does nothing.
 */
package com.talvirex.InfoAgent;

/**
 * 类说明： 提供远程客户的调用类.
 */
public class InfoAgentRemote extends InfoAgent {
	public InfoAgentRemote() {
		super();
	}

	public static void main(String[] args) {
	}
}
