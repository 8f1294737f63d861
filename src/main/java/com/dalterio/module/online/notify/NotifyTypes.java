/*
 * String constants for message action names; each value is the lower-case form of its constant
 * name, for example LEVEL_UP is level_up, which matches LevelUpMessage.TYPE.
 */
package com.dalterio.module.online.notify;

public class NotifyTypes {
    public static final String CONNECT = "connect";
    public static final String NOTIFY = "notify";

    /**
     * Several names come in notify_ and receive_ pairs on the same subject; the two in a pair are
     * distinct strings, so a check against one never matches the other.
     */
    public static final String NOTIFY_FCM_WITHOUT_REAL_NAME_POPUP = "notify_fcm_without_real_name_popup";
    public static final String RECEIVE_FCM_WITHOUT_REAL_NAME_POPUP = "receive_fcm_without_real_name_popup";
    public static final String NOTIFY_MINORS_LIMIT = "notify_minors_limit";
    public static final String RECEIVE_FCM_MINORS_LIMIT = "receive_fcm_minors_limit";
    public static final String REAL_NAME = "real_name";
    public static final String LEVEL_UP = "level_up";
    public static final String ROLE_RENAME = "role_rename";
    public static final String START_RECORD_APP_DURATION = "start_record_app_duration";
    public static final String STOP_RECORD_APP_DURATION = "stop_record_app_duration";
    public static final String NOTIFY_DAY_SPAN = "notify_day_span";
    public static final String RECEIVE_DAY_SPAN = "receive_day_span";
}
