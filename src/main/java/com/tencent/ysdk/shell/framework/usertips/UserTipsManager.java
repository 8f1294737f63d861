package com.tencent.ysdk.shell.framework.usertips;

import sdk.plugin.core.impl.lib.util.Logger2;

/**
 * 用户提示模块：记下提示服务的域名（测试环境为调试域名）和调试开关
 */
public class UserTipsManager
{
	private static String domain = "";
	private static boolean debug;
	private static boolean inited;

	public static void setDomain(String tipsDomain)
	{
		domain = tipsDomain == null ? "" : tipsDomain;
	}

	public static void enableDebug()
	{
		debug = true;
	}

	public static void init()
	{
		inited = true;
		Logger2.debug("YSDK_TIPS", "UserTips init, domain = " + domain + " , debug = " + debug);
	}
}
