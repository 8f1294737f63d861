package com.tencent.ysdk.shell.framework.config;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.YsdkCore;

import sdk.plugin.core.impl.lib.util.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取 assets 中的 YSDK 配置 ysdkconf.ini；测试环境下再用 ysdkconf_test.ini 中的同名配置覆盖
 */
public class ConfigReader
{
	private static final String CONFIG_FILE = "ysdkconf.ini";
	private static final String TEST_CONFIG_FILE = "ysdkconf_test.ini";

	private static final Properties config = new Properties();

	public static synchronized void load()
	{
		config.clear();
		read(CONFIG_FILE);
	}

	public static synchronized void loadTestConfig()
	{
		read(TEST_CONFIG_FILE);
	}

	public static synchronized String getString(String key, String defaultValue)
	{
		String value = config.getProperty(key);
		if (TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim())) {
			return defaultValue;
		}
		return value.trim();
	}

	public static synchronized boolean getBoolean(String key, boolean defaultValue)
	{
		String value = getString(key, null);
		if (value == null) {
			return defaultValue;
		}
		return "true".equalsIgnoreCase(value) || "1".equals(value);
	}

	private static void read(String fileName)
	{
		Context context = YsdkCore.getInstance().getAppContext();
		if (context == null) {
			Logger2.info("YSDK", "ConfigReader context is null");
			return;
		}
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(fileName);
			config.load(inputStream);
		} catch (IOException e) {
			Logger2.debug("YSDK", "no config file " + fileName);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
