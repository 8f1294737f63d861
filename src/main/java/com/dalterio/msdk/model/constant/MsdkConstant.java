/*
 * Holds the fixed strings the SDK shares between its parts: version labels, the host and OS names,
 * JSON field names for orders, result identifiers for pay, login and account-switch callbacks, and
 * parameter keys for role, chat and task reports. Every member is a public static final String, so
 * each is a compile-time constant that other classes read without an instance. Several groups
 * reuse the same text for different constants, so a value alone cannot tell which constant
 * produced it.
 */
package com.dalterio.msdk.model.constant;

public class MsdkConstant {
	
	/**
	 * SDK权限接口版本
	 */
	public static final String SDK_INTERFACE_VERSION ="1.1";
	/**
	 * A second version label next to SDK_INTERFACE_VERSION; the two hold different values, so one
	 * cannot stand in for the other.
	 */
	public static final String SDK_ONLINE_VERSIOIN ="2.0";

	/**
	 * sdk内置版本名
	 */
	public static final String SDK_VERSION_NAME = "6.0.0";

	/**
	 * Host name only, with no scheme or path, so a caller has to add those before using it as a
	 * URL.
	 */
	public static final String SDK_HOST = "www.sdk-host.example";
	public static final String SDK_OS = "android";

	//  json字段定义
	public static final String PAY_ORDER_EXTRA ="order_ext";
	/**
	 * Order fields use snake_case values, unlike the camelCase SUBMIT_ keys below, so a value
	 * moved from one group to the other has to be mapped key by key.
	 */
	public static final String PAY_ORDER_NAME ="order_name";
	public static final String PAY_ORDER_NO ="order_no";
	public static final String PAY_ORDER_NO_M ="order_no_m";
	public static final String PAY_SERVER_ID ="server_id";
	public static final String PAY_SERVER_NAME ="server_name";
	public static final String PAY_ROLE_ID ="role_id";
	public static final String PAY_ROLE_NAME ="role_name";
	public static final String PAY_MONEY ="money";
	public static final String PAY_ROLE_LEVEL ="role_level";
	public static final String PAY_ORDER_CCH_DATA = "order_cch_data";
	//下单回调标识  下单成功
	public static final String CALLBACK_PAY_SUCCESS = "pay_success";
	//下单回调标识  下单取消
	public static final String CALLBACK_PAY_CANCEL = "pay_cancel";
	//下单回调标识  下单失败
	public static final String CALLBACK_PAY_FAIL = "pay_fail";
	//登录回调标识  登录成功
	public static final String CALLBACK_LOGIN_SUCCESS = "login_success";
	//登录回调标识  登录取消
	public static final String CALLBACK_LOGIN_CANCEL = "login_cancel";
	//登录回调标识  登录失败
	public static final String CALLBACK_LOGIN_FAIL = "login_fail";
	//切换账号回调标识  切换成功
	public static final String CALLBACK_SWITCH_SUCCESS = "switch_success";
	//切换账号回调标识  切换取消
	public static final String CALLBACK_SWITCH_CANCEL = "switch_cancel";
	//切换账号回调标识  切换失败
	public static final String CALLBACK_SWITCH_FAIL = "switch_fail";

	// 扩展接口标识
	public static final String EXTEND_API_TYPE = "extend_api_type";

	// 打开游戏论坛
	public static final String OPEN_YSDK_BBS = "open_ysdk_bbs";

	// 开通会员
	public static final String OPEN_YSDK_QQ_VIP = "open_ysdk_qq_vip";

	//  http参数key值
	public static final String SUBMIT_EXTRA = "extra";
	/**
	 * Role report keys use camelCase values; the SUBMIT_SERVER_ pair and the SUBMIT_REAL_SERVER_
	 * pair are distinct keys, so setting one pair does not fill the other.
	 */
	public static final String SUBMIT_SERVER_ID = "serverId";
	public static final String SUBMIT_SERVER_NAME = "serverName";
	public static final String SUBMIT_ROLE_ID = "roleId";
	public static final String SUBMIT_ROLE_NAME = "roleName";
	public static final String SUBMIT_ROLE_LEVEL = "roleLevel";
	public static final String SUBMIT_ROLE_PROFESSION = "roleProfession";
	public static final String SUBMIT_TASK_TYPE = "taskType";
	public static final String SUBMIT_REAL_SERVER_ID = "realServerId";
	public static final String SUBMIT_REAL_SERVER_NAME = "realServerName";
	public static final String SUBMIT_ROLE_FIGHT_VALUE = "fightValue";
	public static final String SUBMIT_GENERAL_TYPE = "generalType";
	public static final String SUBMIT_ROLE_COIN_1 = "roleCoin1";
	public static final String SUBMIT_ROLE_COIN_2 = "roleCoin2";
	/**
	 * Same value as SUBMIT_CHAT_VIP further down, so both constants address one entry when put
	 * into the same map.
	 */
	public static final String SUBMIT_VIP = "vip";
	public static final String SUBMIT_ROLE_PAY_TOTAL = "rolePayTotal";
	public static final String SUBMIT_TIME_CREATE = "timeCreate";
	public static final String SUBMIT_TIME_LEVELUP = "timeLevelUp";
	public static final String SUBMIT_PARTYNAME = "partyName";
	public static final String SUBMIT_BALANCE = "balance";
	public static final String SUBMIT_LAST_ROLE_NAME = "lastRoleName";


	//游戏聊天key
	public static final String SUBMIT_CHAT_CHANNEL = "where";
	/**
	 * Together with SUBMIT_CHAT_CHANNEL just above, which maps to "where", these chat keys use
	 * snake_case values; SUBMIT_CHAT_ROLE_LEVEL carries the same "role_level" text as
	 * PAY_ROLE_LEVEL.
	 */
	public static final String SUBMIT_CHAT_PARTY_ID = "guild_id";
	public static final String SUBMIT_CHAT_ROLE_LEVEL = "role_level";
	public static final String SUBMIT_CHAT_VIP = "vip";
	public static final String SUBMIT_CHAT_PAY = "pay";
	public static final String SUBMIT_CHAT_CONTENT = "message";
	/**
	 * The chat timestamp key differs from the "tm" key that Utils.httpSignParamsCommon adds to
	 * signed requests, so both can sit in one parameter map.
	 */
	public static final String SUBMIT_CHAT_TM = "chat_timestamp";

	// ysdk上报
	public static final String SUBMIT_GAME_TASK_STATUS = "gameTaskStatus";
	/**
	 * This group mixes camelCase values such as gameTaskName with snake_case ones such as
	 * coast_time, task_type and task_parent_id, so each must be copied exactly as written.
	 */
	public static final String SUBMIT_GAME_TASK_NAME = "gameTaskName";
	public static final String SUBMIT_GAME_TASK_DETAIL = "gameTaskDetail";
	public static final String SUBMIT_GAME_COAST_TIME = "coast_time";
	public static final String SUBMIT_GAME_TASK_ID = "gameTaskId";
	/**
	 * "task_type" is a different key from SUBMIT_TASK_TYPE ("taskType") in the role report group.
	 */
	public static final String SUBMIT_GAME_TASK_TYPE = "task_type";
	public static final String SUBMIT_GAME_HONOR_NAME = "gameHonorName";
	public static final String SUBMIT_GAME_HONOR_DETAIL = "gameHonorDetail";
	public static final String SUBMIT_GAME_HONOR_ID = "gameHonorId";
	public static final String SUBMIT_HONOR_TYPE = "honorType";
	public static final String SUBMIT_GAME_TASK_PARENT_ID = "task_parent_id";

	// 提审标识
	public static final String RS_VERIFYING = "rs_verifying";

	// 提审失败码
	public static final String RS_VERIFY_CODE = "rs_verify_code";

	// 通用web类型
	public static final String RS_WEB_NORMAL_TYPE = "rs_web_normal_type";

	// 带参数回调的web类型
	public static final String RS_WEB_DIALOG_TYPE = "rs_web_dialog_type";

}
