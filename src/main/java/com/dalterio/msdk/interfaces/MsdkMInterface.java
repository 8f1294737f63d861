package com.dalterio.msdk.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

/**
 * A parallel contract to MsdkInterface with an m prefix. mInit takes no app info or callback, and
 * there are no permission-result, customer-service or web-page methods.
 */
public interface MsdkMInterface {

  /**
   * 扩展接口
   * @param bundle Bundle，用于传递信息
   */
  void mCallExtendsAPI(Bundle bundle);

  /**
   * 初始化接口
   * @param activity Activity
   */
  void mInit(Context activity);

  /**
   * 用户登录
   * @param context Context
   */
  void mUserLogin(Context context);

  /**
   * 角色创建
   * @param roleInfo 角色信息
   */
  void mRoleCreate(HashMap<String, String> roleInfo);

  /**
   * 角色进入游戏
   * @param roleInfo 角色信息
   */
  void mRoleEnterGame(HashMap<String, String> roleInfo);

  /**
   * 角色升级
   * @param roleInfo 角色信息
   */
  void mRoleUpgrade(HashMap<String, String> roleInfo);

  /**
   * 角色信息更新
   * @param roleInfo 角色信息
   */
  void mRoleUpdate(HashMap<String, String> roleInfo);

  /**
   * 支付接口
   * @param context Context
   * @param payInfo 支付信息
   */
  void mUserPay(Context context, HashMap<String, String> payInfo);

  /**
   * 用户再次登录
   * @param context Context
   */
  void mUserSwitch(Context context);

  /**
   * 游戏请求退出
   * @param context Context
   */
  void mExitGame(Context context);

  /**
   * Takes the same type and exData pair as submitExtendsInfo in MsdkInterface.
   */
  void mSubmitExtendsInfo(String type,HashMap<String, String> exData);

  /**
   * 活动生命周期回调
   * @param requestCode 请求code
   * @param resultCode 结果code
   * @param data 结果数据
   */
  void mOnActivityResult(int requestCode, int resultCode, Intent data);

  void mOnNewIntent(Intent intent);

  void mOnPause();

  void mOnResume();

  void mOnStop();

  void mOnDestroy();

  void mOnRestart();

  void mOnStart();

  void mOnConfigurationChanged(Configuration newConfig);

  void mOnWindowFocusChanged(boolean hasFocus);

}
