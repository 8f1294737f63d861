package com.tencent.ysdk.shell.framework.apk;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * 读取 APK（zip）文件的注释（中央目录结束记录中的 comment），渠道包把渠道号写在这里
 */
public class ApkCommentReader {

  /**
   * @return 注释内容，没有注释时为 null
   */
  public static String readComment(String apkPath) throws IOException {
    ZipFile zipFile = new ZipFile(apkPath);
    try {
      return zipFile.getComment();
    } finally {
      zipFile.close();
    }
  }
}
