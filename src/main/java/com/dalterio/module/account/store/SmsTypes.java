package com.dalterio.module.account.store;

/**
 * Values sent as the type parameter of code requests. toSmsType maps each one to a captcha scene.
 */
public class SmsTypes {
	 /**
    * 发送验证码类型 枚举
	* mobile type 取值
	*/	
	public static final String REG_TYPE = "reg";//注册初次验证手机

    public static final String FIND_PWD_TYPE = "findpwd";//找回密码

    public static final String BIND_TYPE = "bind";//绑定

    public static final String CHANGE_BIND_TYPE = "change_bind";//更换绑定手机

    public static final String UP_PWD_TYPE =  "up_pwd";//修改密码验证绑定手机
}
