package com.tencent.ysdk.shell.framework.download;

import com.tencent.ysdk.framework.dynamic.manager.IPluginDownloadApi;

/**
 * 插件下载接口的实现
 */
public class PluginDownloadApiImpl implements IPluginDownloadApi {

  private static final PluginDownloadApiImpl instance = new PluginDownloadApiImpl();

  public static IPluginDownloadApi getInstance() {
    return instance;
  }
}
