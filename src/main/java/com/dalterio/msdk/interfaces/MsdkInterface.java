package com.dalterio.msdk.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dalterio.msdk.SJoyMsdkCallback;

import java.util.HashMap;

/**
 * Channel-side contract the SDK drives. The lifecycle methods at the end take the same arguments
 * as the host Activity callbacks of the same names.
 */
public interface MsdkInterface {

  /**
   * 扩展接口
   * @param bundle Bundle，用于传递信息
   */
  void callExtendsAPI(Bundle bundle);

  /**
   * 初始化接口
   * @param activity Activity
   * @param appInfo 渠道AppInfo
   * @param initCallback 初始化回调
   */
  void doInit(Context activity, String appInfo, SJoyMsdkCallback initCallback);

  /**
   * 用户登录
   * @param context Context
   */
  void userLogin(Context context);

  /**
   * 角色创建
   * @param roleInfo 角色信息
   */
  void roleCreate(HashMap<String, String> roleInfo);

  /**
   * 角色进入游戏
   * @param roleInfo 角色信息
   */
  void roleEnterGame(HashMap<String, String> roleInfo);

  /**
   * 角色升级
   * @param roleInfo 角色信息
   */
  void roleUpgrade(HashMap<String, String> roleInfo);

  /**
   * 角色信息更新
   * @param roleInfo 角色信息
   */
  void roleUpdate(HashMap<String, String> roleInfo);

  /**
   * 支付接口
   * @param context Context
   * @param payInfo 支付信息
   */
  void userPay(Context context, HashMap<String, String> payInfo);

  /**
   * 用户再次登录
   * @param context Context
   */
  void userSwitch(Context context);

  /**
   * 游戏请求退出
   * @param context Context
   */
  void doExitGame(Context context);

  /**
   * 打开SDK客服中心
   * @param context Context
   */
  void openSdkCustomerService(Context context);

  /**
   * 打开SDK内的web页面
   * @param context activity
   * @param key 页面key
   * @param value 页面值
   */
  void openSdkWebPage(Context context,String key,String value);

  /**
   * 提交扩展数据
   * @param type 扩展数据类型
   * @param exData 角色扩展信息
   */
  void submitExtendsInfo(String type,HashMap<String, String> exData);

  /**
   * 活动生命周期回调
   * @param requestCode 请求code
   * @param resultCode 结果code
   * @param data 结果数据
   */
  void onActivityResult(int requestCode, int resultCode, Intent data);

  /**
   * Gets the permissions and grantResults arrays that the platform delivered for this requestCode.
   */
  void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

  void onNewIntent(Intent intent);

  void onPause();

  void onResume();

  void onStop();

  void onDestroy();

  void onRestart();

  void onStart();

  void onConfigurationChanged(Configuration newConfig);

  void onWindowFocusChanged(boolean hasFocus);
}
