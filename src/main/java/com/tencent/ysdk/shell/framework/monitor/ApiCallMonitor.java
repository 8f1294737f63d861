package com.tencent.ysdk.shell.framework.monitor;

import sdk.plugin.core.impl.lib.util.Logger2;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计每个 YSDK 接口被调用的次数
 */
public class ApiCallMonitor {

  private static final Map<String, Integer> callCounts = new HashMap<String, Integer>();

  public static synchronized void onApiCalled(String apiName) {
    Integer count = callCounts.get(apiName);
    count = count == null ? 1 : count + 1;
    callCounts.put(apiName, count);
    Logger2.debug("YSDK_API", apiName + " called " + count);
  }
}
